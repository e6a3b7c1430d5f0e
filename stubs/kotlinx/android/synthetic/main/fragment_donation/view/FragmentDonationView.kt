// Stand-in for the kotlin-android-extensions synthetic accessors (that Gradle plugin doesn't exist here)
// Views of layout/fragment_donation.xml, as DonationFragment uses them.
package kotlinx.android.synthetic.main.fragment_donation.view

import android.view.View
import android.widget.LinearLayout
import com.garbenix.gaming.R
import com.garbenix.gaming.views.TBButton

val View.btn1: LinearLayout get() = findViewById<LinearLayout>(R.id.btn1)!!
val View.btn2: LinearLayout get() = findViewById<LinearLayout>(R.id.btn2)!!
val View.btn3: LinearLayout get() = findViewById<LinearLayout>(R.id.btn3)!!
val View.btnNext: TBButton get() = findViewById<TBButton>(R.id.btnNext)!!
