// Stand-in for the kotlin-android-extensions synthetic accessors (that Gradle plugin doesn't exist here)
// Views of layout/fragment_take_picture.xml, as CameraQuestionFragment uses them.
package kotlinx.android.synthetic.main.fragment_take_picture.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garbenix.gaming.R
import com.garbenix.gaming.views.TBButton

val View.imageViewCamera: ImageView get() = findViewById<ImageView>(R.id.imageViewCamera)!!
val View.textViewPicture: TextView get() = findViewById<TextView>(R.id.textViewPicture)!!
val View.btn: TBButton get() = findViewById<TBButton>(R.id.btn)!!
