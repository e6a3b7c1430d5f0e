/*
 * A page that asks the player to take a photo. Tapping the camera image checks the CAMERA
 * permission. If it is missing, the fragment asks for it; once granted, it launches the system
 * image-capture intent. The returned bitmap replaces the camera image and hides the prompt text.
 * The page button takes its text from the Page or falls back to OK, and its clicks go to the
 * inherited onClickListener. Without a page the fragment finishes at once. newInstance puts the
 * page and next colour into the arguments bundle under "mPage" and "color_page".
 */
package com.garbenix.gaming.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.core.content.PermissionChecker
import com.garbenix.gaming.MainActivity
import com.garbenix.gaming.R
import com.garbenix.gaming.models.Page
import com.garbenix.gaming.views.TBButton
import kotlinx.android.synthetic.main.fragment_take_picture.view.*

class CameraQuestionFragment : BaseFragment() {

    // onRequestPermissionsResult matches this request code to pick out its own camera request.
    val MY_CAMERA_PERMISSION_CODE = 2000
    var isCameraClicked = false

    companion object {

        fun newInstance(page: Page, nextColor: String): CameraQuestionFragment {
            val fragment = CameraQuestionFragment()
            val bundle = Bundle()
            bundle.putString("color_page", nextColor)
            bundle.putParcelable("mPage", page)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getButtons(): Array<TBButton> {
        // The page exposes at most one button to the base class: btn if the layout has it,
        // otherwise an empty array.
        return if (requireView().btn != null) {
            arrayOf<TBButton>(requireView().btn)
        } else {
            arrayOf()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mPage != null) {
            requireView().imageViewCamera.setOnClickListener {
                takePicture()
            }
            // Color.parseColor throws if mColor is not a valid colour string such as "#RRGGBB".
            requireView().textViewPicture.setTextColor(Color.parseColor(mColor))
            requireView().btn.tag = 0
            if (mPage.button != null) {
                requireView().btn.text = mPage.button
            } else {
                requireView().btn.setText(R.string.ok)
            }
            requireView().btn.setOnClickListener(onClickListener)
        } else {
            pageFinished()
        }
    }

    private fun takePicture() {
        // When the fragment is detached, activity is null and the code falls through to the
        // permission request.
        val activity = activity
        if (activity != null && PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, MainActivity.CAMERA_REQUEST)
        } else {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CAMERA),
                MY_CAMERA_PERMISSION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied or cancelled (empty) camera permission ends the page. It does not ask again.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            // This is the same capture request as in takePicture, so its result also arrives in
            // onActivityResult.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, MainActivity.CAMERA_REQUEST)
        } else {
            pageFinished()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked. Any result carrying a Bitmap under "data" is
        // shown. Without one, the safe cast returns and the view stays unchanged.
        if (data != null && data.extras != null) {
            val photo = data.extras!!["data"] as? Bitmap ?: return
            requireView().imageViewCamera.setImageBitmap(photo)
            requireView().textViewPicture.visibility = View.GONE
        }
    }

    override fun getOverviewToInflate(): Int {
        return 0
    }

    override fun getViewToInflate(): Int {
        return R.layout.fragment_take_picture
    }

    override fun showOverlayView(score: String) {
        if (!TextUtils.isEmpty(score)) {
        }
    }
}
