// Stand-in for the kotlin-android-extensions synthetic accessors (that Gradle plugin doesn't exist here)
// Views of layout/activity_highscore.xml, as UserActivity uses them.
package kotlinx.android.synthetic.main.activity_highscore

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbenix.gaming.R
import com.garbenix.gaming.views.TBButton

val Activity.btn: ImageView get() = findViewById<ImageView>(R.id.btn)!!
val Activity.textView: TextView get() = findViewById<TextView>(R.id.textView)!!
val Activity.freePoints: TBButton get() = findViewById<TBButton>(R.id.freePoints)!!
val Activity.recycler: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler)!!
