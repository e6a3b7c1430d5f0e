// Stand-in for the kotlin-android-extensions synthetic accessors (that Gradle plugin doesn't exist here)
// Views of layout/fragment_invite.xml, as InviteFragment and InstagramFragment use them.
package kotlinx.android.synthetic.main.fragment_invite.view

import android.view.View
import com.garbenix.gaming.R
import com.garbenix.gaming.views.TBButton

val View.btnInvite: TBButton get() = findViewById<TBButton>(R.id.btnInvite)!!
val View.btn: TBButton get() = findViewById<TBButton>(R.id.btn)!!
