/*
 * Lets the user fill in a family and send it. Launcher puts the family id and the mode in the
 * intent. onCreate shows the fields for that mode, prefills them from FamilyModelGlue's repository
 * and wires the buttons. pickCover keeps a local path in coverPath; submit uploads it into
 * coverUrl before create or edit sends name, coverUrl and notice together.
 */
package com.galleza.soulmatch.family.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.ImageUploader
import com.galleza.soulmatch.MediaPickDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.SupportMediaType
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.family.http.ApiChatGroupAddParams
import com.galleza.soulmatch.family.http.ApiChatGroupEditParams
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.FamilyModelGlue
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Creates a family ([EditMode.ALL]: cover, name and notice) or changes one part of the user's
 * family. A cover picked from the album is uploaded before the family is sent; without one the
 * family keeps the cover it has (none for a new one).
 */
class FamilyCreateOrEditActivity : BaseActivity() {

    /**
     * Carried in the intent by name and read back with valueOf, which throws for a name that is
     * not a constant here.
     */
    enum class EditMode { ALL, NAME, COVER, NOTICE }

    /** Opens the page; [familyId] is the family edited (none when creating). */
    class Launcher(
        private val context: Context,
        private val familyId: Int = 0,
        private val editMode: EditMode = EditMode.ALL
    ) {
        fun start() {
            val intent = Intent(context, FamilyCreateOrEditActivity::class.java)
                .putExtra(EXTRA_FAMILY_ID, familyId)
                .putExtra(EXTRA_EDIT_MODE, editMode.name)
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private const val EXTRA_FAMILY_ID = "family_id"
        private const val EXTRA_EDIT_MODE = "edit_mode"
    }

    /**
     * 0 when the extra is missing; submit treats any id of 0 or below as a new family.
     */
    private val familyId by lazy { intent.getIntExtra(EXTRA_FAMILY_ID, 0) }
    private val editMode by lazy { EditMode.valueOf(intent.getStringExtra(EXTRA_EDIT_MODE) ?: EditMode.ALL.name) }

    /** The cover picked from the album, not uploaded yet. */
    private var coverPath: String? = null

    /** The cover's url: the family's own, or the picked one once uploaded. */
    private var coverUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_create_or_edit)
        val cover = findViewById<SimpleDraweeView>(R.id.familyEditCover)
        val name = findViewById<EditText>(R.id.familyEditName)
        val notice = findViewById<EditText>(R.id.familyEditNotice)
        // Each field shows only in ALL or in its own mode.
        cover.visibility = if (editMode == EditMode.ALL || editMode == EditMode.COVER) View.VISIBLE else View.GONE
        name.visibility = if (editMode == EditMode.ALL || editMode == EditMode.NAME) View.VISIBLE else View.GONE
        notice.visibility = if (editMode == EditMode.ALL || editMode == EditMode.NOTICE) View.VISIBLE else View.GONE
        // Hidden fields are filled too, because submit sends all three values in every mode. With
        // no family found, the fields and coverUrl stay empty.
        FamilyModelGlue.getRepository()[familyId]?.let { family ->
            coverUrl = family.portrait
            cover.setImageURI(family.portrait)
            name.setText(family.name)
            notice.setText(family.description)
        }
        findViewById<View>(R.id.familyEditBack).setOnClickListener { finish() }
        cover.setOnClickListener { pickCover(cover) }
        findViewById<View>(R.id.familyEditSubmit).setOnClickListener {
            submit(name.text.toString().trim(), notice.text.toString().trim())
        }
    }

    private fun pickCover(cover: SimpleDraweeView) {
        // Declared before the dialog so that the completion callback can dismiss the dialog it
        // belongs to.
        var picker: MediaPickDialog? = null
        // Asks for one image and keeps only the first result's cover() path; an empty result
        // changes nothing.
        picker = MediaPickDialog(this, 1, SupportMediaType.IMAGE, onComplete = { result, _ ->
            picker?.dismiss()
            result.firstOrNull()?.cover()?.let { path ->
                coverPath = path
                cover.setImageURI(Uri.fromFile(File(path)))
            }
        })
        picker.showDialog()
    }

    private fun submit(name: String, notice: String) {
        // The name is required only where its field is shown; a blank notice is accepted.
        if (name.isBlank() && (editMode == EditMode.ALL || editMode == EditMode.NAME)) {
            postToast(getString(R.string.family_edit_name_required))
            return
        }
        lifecycleScope.launch {
            val path = coverPath
            if (path != null) {
                coverUrl = try {
                    // Runs the upload on IO and takes the first url it returns.
                    withContext(Dispatchers.IO) { ImageUploader.upload(listOf(path)) {}.first() }
                } catch (e: Exception) {
                    // Nothing is sent, and coverPath stays set, so the next submit tries the
                    // upload again.
                    postToast(getString(R.string.family_edit_upload_failed))
                    return@launch
                }
                // Cleared only after a successful upload, so a later submit reuses coverUrl
                // instead of uploading again.
                coverPath = null
            }
            // Example: Launcher(context) leaves familyId at 0 and creates; Launcher(context, 42,
            // EditMode.NAME) edits family 42.
            if (familyId > 0) edit(name, notice) else create(name, notice)
        }
    }

    private fun create(name: String, notice: String) {
        requestApi(FamilyApiService::class.java, { addGroup(ApiChatGroupAddParams(name, coverUrl, notice)) }, {
            postToast(getString(R.string.family_edit_created))
            finish()
        }, { result ->
            postToast(result.errorMsg?.takeIf { it.isNotBlank() } ?: getString(R.string.family_edit_failed))
        })
    }

    private fun edit(name: String, notice: String) {
        requestApi(FamilyApiService::class.java, { editGroup(ApiChatGroupEditParams(familyId, name, coverUrl, notice)) }, {
            // Only a successful edit refreshes the family's shared model, before the page closes.
            FamilyModelGlue.getOrCreate(familyId).refresh()
            postToast(getString(R.string.family_edit_saved))
            finish()
        }, { result ->
            postToast(result.errorMsg?.takeIf { it.isNotBlank() } ?: getString(R.string.family_edit_failed))
        })
    }
}
