/*
 * Shows an app-update prompt, downloads a package from a URL passed in the fragment arguments, and
 * hands the file to the system installer. onStart reads the message, the force flag and the URL,
 * then wires the cancel label and the ProgressButton. Pressing start creates a FileDownLoad whose
 * progress, finish and failure callbacks drive the button, the install step or a toast. The
 * downloader is kept in a field so that both the cancel action and onDestroyView can stop it.
 * After the installer is launched, the app exits.
 */
package com.cydevio.security.moblie.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.http.FileDownLoad
import com.ralrinia.wangzai.config.GlobalSettings
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import java.io.File

class UpdateDialog : DialogFragment() {
    private lateinit var dialogView: View
    /**
     * Created only when a download starts; cleared in onDestroyView.
     */
    private var downloader: FileDownLoad? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Remove title from the default style
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflate the layout
        dialogView = inflater.inflate(LayoutIds.dialogUpdate, container, false)

        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the views and listeners are rebound each time. Missing
        // arguments yield null.
        val msg = arguments?.getString("msg_key")
        val forceUpdate = arguments?.getString("force_udpate_key")
        val downLoadUrl = arguments?.getString("download_url")
        if (msg != null) {
            dialogView.findViewById<TextView>(IdRes.descriptionTv).text = msg
        }

        // Only the exact string "0" makes the update optional. Any other value, including null,
        // hides the cancel label and blocks dismissal by back or outside touch.
        dialogView.findViewById<TextView>(IdRes.updateCancelTv).visibility =
            if ("0" == forceUpdate) View.VISIBLE else View.INVISIBLE
        this.isCancelable = "0" == forceUpdate

        // onDestroyView also cancels and clears the downloader.
        dialogView.findViewById<TextView>(IdRes.updateCancelTv).setDebouncedClick {
            this.dismiss()
            downloader?.cancelDownload()
        }

        val progressButton = dialogView.findViewById<ProgressButton>(IdRes.updateProgressButton)
        // With a null URL, pressing start does nothing.
        progressButton.setOnstartDownloadListener {
            if (downLoadUrl != null) {
                downloader = FileDownLoad(progressButton.context, downLoadUrl)
                downloader!!.apply {
                    startDownload()
                    progressListener = { progressButton.setProgress(it) }
                    onFinishListener = { startInstall(it) }
                    onFailedListener = { Toast.makeText(progressButton.context, progressButton.context.getString(MainStringIds.downloadFailed), Toast.LENGTH_SHORT).show() }
                }
            }
        }

        val window = dialog?.window
        val param = window?.attributes
        param?.gravity = Gravity.CENTER
        // The dialog takes 75% of the screen width; for example, 1080 px becomes 810 px.
        param?.width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        window?.attributes = param
        // context!! throws if the fragment is not attached.
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context!!, ColorIds.dialogBackground))
    }

    override fun onDestroyView() {
        downloader?.cancelDownload()
        downloader = null
        super.onDestroyView()
    }

    private fun startInstall(file :File){
        val intent = Intent(Intent.ACTION_VIEW)

        // From Android N onward, a FileProvider content URI with a read grant is used, with
        // authority applicationId + ".fileprovider". Older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            val uriForFile: Uri = FileProvider.getUriForFile(
                WZFrameApplication.getInstance().applicationContext, GlobalSettings.applicationId + ".fileprovider", file
            )
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        // Started from the application context, which is why both branches add
        // FLAG_ACTIVITY_NEW_TASK.
        WZFrameApplication.getInstance().applicationContext?.startActivity(intent)
        AppUtils.exitApp(false)
    }
}
