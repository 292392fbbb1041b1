/*
 * Drives a screen's photo or PDF attachment area by switching four views found in the given
 * binding between loading, preview and hidden. createImageFileUri, onPhotoPath, uploadImage and
 * uploadPdf each call showLoading first. The rest of their work runs in coroutines on the
 * lifecycle scope. New file paths and PDF URI strings are passed out through onPhotoPathUpdated.
 * The companion forwards to the private preview and rotation steps so that callers outside the
 * class can use them.
 */
package app.garden.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewbinding.ViewBinding

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhotoCaptureHelper(
    internal val context: Context,
    parentBinding: ViewBinding,
    private val scope: LifecycleCoroutineScope,
    internal val onPhotoPathUpdated: (String) -> Any?
) {

    /**
     * Each view is looked up by numeric id during construction. The !! makes a layout that lacks
     * any of them throw NullPointerException here.
     */
    private val imageView: ImageView = parentBinding.root.findViewById<ImageView>(2131428002)!!
    private val pdfImageView: ImageView = parentBinding.root.findViewById<ImageView>(2131428004)!!
    private val progressBar: ProgressBar = parentBinding.root.findViewById<ProgressBar>(2131428003)!!
    private val button: MaterialButton = parentBinding.root.findViewById<MaterialButton>(2131427418)!!
    private val uploadCard: MaterialCardView = parentBinding.root.findViewById<MaterialCardView>(2131427999)!!

    internal val host get() = context
    internal val primaryView get() = imageView
    internal val callback get() = onPhotoPathUpdated

    init {
        uploadCard.visibility = View.GONE
    }

    fun showLoading() {
        imageView.visibility = View.GONE
        pdfImageView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        uploadCard.visibility = View.VISIBLE
    }

    internal fun showPreview() {
        progressBar.visibility = View.GONE
        uploadCard.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        pdfImageView.visibility = View.GONE
    }

    fun hideToast() = hideViews()

    fun hideViews() {
        imageView.visibility = View.GONE
        pdfImageView.visibility = View.GONE
        progressBar.visibility = View.GONE
        uploadCard.visibility = View.GONE
    }

    fun showImageOrPdf(photoPath: String?) {
        if (photoPath != null) {
            showLoading()

            // The preview replaces the spinner 100 ms later. If the lifecycle scope is cancelled
            // first, the area stays in the loading state.
            scope.launch {
                delay(100)
                showPreview()
            }
        } else {
            hideViews()
        }
    }

    fun updateState(photoPath: String?, success: Boolean) = onImageCaptured(photoPath, success)

    fun onImageCaptured(photoPath: String?, success: Boolean) {
        if (success && photoPath != null) {
            // The image is loaded through LoadAndNotifyLambda before the path is reported. A
            // failed capture, or one with no path, hides the whole area instead.
            scope.launch {
                LoadAndNotifyLambda(this@PhotoCaptureHelper, photoPath)()
                onPhotoPathUpdated(photoPath)
            }
        } else {
            progressBar.visibility = View.GONE
            hideViews()
        }
    }

    fun createImageFileUri(prefix: String): Uri {
        showLoading()

        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // If getExternalFilesDir returns null, createTempFile uses the system temporary directory.
        // It also adds random digits after the last underscore, giving for example
        // plant_<stamp>_<digits>.jpg.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile("${prefix}_${timeStamp}_", ".jpg", storageDir)
        val filePath = imageFile.absolutePath

        val authority = "${context.packageName}.provider"
        val uri = FileProvider.getUriForFile(context, authority, imageFile)

        // The path is reported as soon as the empty file exists, before any image data is written
        // to it.
        onPhotoPathUpdated(filePath)
        return uri
    }

    fun onPhotoPath(photoPath: String) {
        showLoading()
        scope.launch { LoadAndNotifyLambda(this@PhotoCaptureHelper, photoPath)() }
    }

    fun uploadImage(uri: Uri) {
        showLoading()
        scope.launch { captureFromGallery(uri) }
    }

    fun uploadPdf(uri: Uri) {
        showLoading()

        scope.launch {
            delay(500)
            // No copy is made. The URI string itself is reported after 500 ms.
            onPhotoPathUpdated(uri.toString())
            showPreview()
            // showPreview has just made imageView visible, so it is hidden again and only the PDF
            // view stays shown.
            imageView.visibility = View.GONE
            pdfImageView.visibility = View.VISIBLE
        }

    }

    // Réécrit le JPEG en appliquant l'orientation indiquée par ses données EXIF
    private fun fixImageRotation(filePath: String) {
        try {
            val exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            // If decoding fails, either the !! in a rotation branch or the compress call on a null
            // bitmap throws, and the catch below only logs the error.
            val originalBitmap = BitmapFactory.decodeFile(filePath)
            // Only the three plain rotations are handled. Mirrored, transposed and undefined
            // orientations keep the decoded bitmap, which is still re-encoded at quality 100 with
            // no EXIF data.
            val rotatedBitmap = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(originalBitmap!!, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(originalBitmap!!, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(originalBitmap!!, 270f)
                else -> originalBitmap
            }

            FileOutputStream(filePath).use {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            if (originalBitmap != rotatedBitmap) {
                originalBitmap.recycle()
                rotatedBitmap.recycle()
            }
        } catch (e: Exception) {
            Log.e("PhotoManager", "Erreur lors de la correction de la rotation", e)
        }
    }

    companion object {
        fun showPreview(helper: PhotoCaptureHelper) = helper.showPreview()
        fun fixImageRotation(helper: PhotoCaptureHelper, filePath: String) = helper.fixImageRotation(filePath)

        private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
            val matrix = Matrix().apply { postRotate(degrees) }
            // With filtering on, 90 or 270 degrees swaps the sides, so a 4000x3000 bitmap comes
            // back as 3000x4000.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
