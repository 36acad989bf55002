/*
 * Gathers candidate storage locations (the default data directory, each external files directory
 * with free space, and the saved storage) and turns each into a list item with title,
 * free-of-total counter, selection and enabled flags, then drops repeated storages before
 * returning.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all.helper

import android.content.Context
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.DataStorageHelper
import com.evsanor.pressreader.android.settings.model.StorageFileInfo
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import com.evsanor.pressreader.android.utils.file.FileUtil
import com.evsanor.pressreader.android.view.listview.CommonListItem
import java.io.File
import javax.inject.Inject

/**
 * Builds the storage choices shown in settings, one row per storage.
 */
class SettingsStorageHelper @Inject constructor(
    private val context: Context,
    private val settingsRepository: SettingsRepository
) {

    fun generateData(): List<CommonListItem> {
        val items = mutableListOf<CommonListItem>()
        // Throws if no data directory is available; it starts as the selection and is replaced
        // when a saved storage exists.
        var selectedDir: File = DataStorageHelper.getDataDir(true)!!
        val list = mutableListOf<StorageFileInfo>().apply {
            this.add(
                StorageFileInfo(
                    selectedDir,
                    selectedDir,
                    context.getString(R.string.default_storage)
                ).apply {
                    this.systemDisk = true
                })
            // Unavailable volumes can appear as null entries; those and volumes reporting no free
            // space are skipped. The row points at the data folder inside the volume but measures
            // space on the volume itself.
            context.getExternalFilesDirs(null)?.forEach {
                if (it != null && DataStorageHelper.getAvailableSpaceBytes(it) > 0L) {
                    this.add(StorageFileInfo(File(it, DataStorageHelper.DATA_DIR_NAME), it, it.absolutePath))
                }
            }
            // The saved storage is added as its own row and becomes the selected one.
            settingsRepository.getCurrentStorageEntity()?.let {
                this.add(StorageFileInfo(it, it, it.absolutePath))
                selectedDir = it
            }
        }.distinct().toMutableList()

        // A row is checked only when it equals this entry built from the chosen directory under
        // StorageFileInfo equality.
        val selectedFile = StorageFileInfo(selectedDir, selectedDir, selectedDir.absolutePath)

        for (value in list) {
            val freeInternal = DataStorageHelper.getAvailableSpaceBytes(value.baseFile)
            val totalInternal = DataStorageHelper.getTotalSpaceBytes(value.baseFile)
            items.add(
                CommonListItem().apply {
                    tag = value
                    selected = selectedFile == value
                    // If either size reads as zero, the counter is not assigned and keeps its
                    // default.
                    if(freeInternal > 0 && totalInternal > 0) {
                        counter = context.getString(
                            R.string.free_of_total, FileUtil.formatBytes(freeInternal),
                            FileUtil.formatBytes(totalInternal)
                        )
                    }
                    title = value.title
                    // Non-system storages need at least 100 MB free and read/write access
                    if(value.systemDisk.not())
                        enabled = freeInternal >= 104857600L && value.baseFile.exists() && value.baseFile.canRead() && value.baseFile.canWrite()
                }
            )
        }

        // Keeps only the first item for each storage, compared by StorageFileInfo.equals (paths
        // overlap), not in a hashed set, since its hashCode differs for equal entries.
        val uniqueList: MutableList<CommonListItem> = ArrayList()
        for (o in items) {
            if (uniqueList.none { it.tag == o.tag }) {
                uniqueList.add(o)
            }
        }
        return uniqueList
    }

}
