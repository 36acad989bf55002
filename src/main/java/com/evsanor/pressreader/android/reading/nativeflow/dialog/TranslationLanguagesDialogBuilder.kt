/*
 * Builds and shows a translation language picker whose source language comes from the library
 * item, the article or the user's used languages. build can run twice. On first use it loads the
 * client config asynchronously, caches the translation table in the companion, and then calls
 * itself again on the main thread. The setters must be called before build. The chosen destination
 * is reported to analytics, stored as last used when it differs from the original, and passed to
 * the listener. Pending loads sit in a CompositeDisposable, which is cleared on dismissal or when
 * the activity is destroyed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.Toast
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.UserService
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.GroupTranslation
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.Translation
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class TranslationLanguagesDialogBuilder(
  private val context: Context,
  private val original: Translation?
) {

  companion object {
    private const val NO_STYLE = -1

    /**
     * Shared by all instances and null until loadLanguageSettings succeeds. It holds the part of
     * each default locale before its first hyphen, e.g. "fr" from "fr-CA".
     */
    var usedLanguages: Set<String>? = null
    /**
     * Cached in the companion, so only builds made before the first successful config load start a
     * load.
     */
    private var translationLanguages: TranslationLanguages? = null
  }

  private val compositeDisposable = CompositeDisposable()

  private var onSelected: ((Translation) -> Unit)? = null
  /**
   * NO_STYLE (-1) means no style was set, and build then uses the light no-action-bar dialog
   * theme.
   */
  private var styleId: Int = NO_STYLE
  private var myLibraryItem: MyLibraryItem? = null
  private var mode: FlowMode? = null
  private var article: Article? = null


  fun setLibraryItem(item: MyLibraryItem?): TranslationLanguagesDialogBuilder {
    this.myLibraryItem = item
    return this
  }

  fun setSmartFlowMode(mode: FlowMode?): TranslationLanguagesDialogBuilder {
    this.mode = mode
    return this
  }

  fun setArticle(article: Article?): TranslationLanguagesDialogBuilder {
    this.article = article
    return this
  }

  fun setListener(onSelected: (Translation) -> Unit): TranslationLanguagesDialogBuilder {
    this.onSelected = onSelected
    return this
  }

  fun setStyleId(@StyleRes styleId: Int): TranslationLanguagesDialogBuilder {
    this.styleId = styleId
    return this
  }

  fun build() {

    // This starts a load of the client config that calls build again on the main thread. When the
    // load fails, it is only logged and no dialog appears. If the screen's activity is destroyed
    // first, the load is disposed and build is not called again.
    if (translationLanguages == null) {
      // When the resolved activity is not a LifecycleOwner, lifecycle is null, so no destroy
      // observer is registered and the load is not tied to the activity.
      val lifecycle = (NavigationController.getActivity(context) as? LifecycleOwner)?.lifecycle
      val onDestroy = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = compositeDisposable.clear()
      }
      lifecycle?.addObserver(onDestroy)
      // Create translation languages and call this method again
      compositeDisposable.add(
        ClientConfigService.loadClientConfig()
          .observeOn(AndroidSchedulers.mainThread())
          .doFinally { lifecycle?.removeObserver(onDestroy) }
          .subscribe({ config ->
            translationLanguages = TranslationLanguages(
              config
                .asJsonObject
                .getAsJsonObject("translation")
            )
            build()
          }, {
            Timber.e(it)
          }))
      return
    }

    translationLanguages?.applyCurrentLocale()

    // Starts an asynchronous fetch only while usedLanguages is null. The fetch is not awaited, so
    // this build still sees the old value and only a later build uses the fetched set.
    loadLanguageSettings()

    // The library item's language is used only in SmartFlow or TextView mode; otherwise the
    // article's original language is used. With neither, the source is a group of every used
    // language the table supports.
    val translation = when {
      (mode == FlowMode.SmartFlow || mode == FlowMode.TextView) && myLibraryItem != null ->
        translationLanguages?.get(myLibraryItem?.languageIso)

      article != null -> translationLanguages?.get(article?.originalLanguageIso)

      else -> {
        // Codes the table does not know map to null and are dropped. While usedLanguages is still
        // null the set is empty, so the toast below is shown instead.
        val translations = usedLanguages
          ?.mapNotNull { translationLanguages?.get(it) }
          ?.filterNotNull()
          ?.toSet()
          ?: emptySet()

        if (translations.isEmpty()) {
          Toast.makeText(
            context,
            R.string.language_not_supported,
            Toast.LENGTH_LONG
          ).show()
          return
        } else {
          GroupTranslation(translations as Set<Translation>)
        }
      }
    }

    // Null when the chosen ISO code has no entry in the table.
    if (translation == null) {
      Toast.makeText(context, R.string.language_not_supported, Toast.LENGTH_LONG).show()
      return
    }

    val displayTranslations = translation.getDisplayTranslations(original)
    // The names keep the order of displayTranslations, so a tapped position indexes straight back
    // into that list.
    val cases = displayTranslations
      .map { tl -> tl.displayName }
      .toTypedArray()

    val dialogStyle = if (styleId == NO_STYLE) {
      R.style.Theme_Pressreader_Light_Dialog_NoActionBar
    } else {
      styleId
    }

    val builder = AlertDialog.Builder(context, dialogStyle)
      .setTitle(R.string.translate)
      .setItems(cases) { di, position ->
        di.dismiss()
        val destination = displayTranslations[position]
        ServiceLocator.getInstance().analyticsTracker.PR_Translate(
          translation.name2ISO, // from
          destination.name2ISO  // to
        )
        val destinationIso = destination.name2ISO
        val originalIso = original?.name2ISO ?: ""

        // The case-insensitive comparison means that re-picking the original language does not
        // overwrite the stored last-used language.
        if (!destinationIso.equals(originalIso, ignoreCase = true)) {
          ServiceLocator.getInstance().userSettings.setLastUsedTranslationLanguageIso(destinationIso)
        }

        onSelected?.invoke(destination)
      }
      .setOnDismissListener {
        // Dismissal disposes any load still pending, such as the used-languages fetch.
        compositeDisposable.clear()
      }

    with(builder.create()) {
      listView.contentDescription = context.getString(R.string.translation_languages_dialog_list_view_content_description)

      if (ServiceLocator.getInstance().userSettings.isEinkMode) {
        this.addBorderAndDividers()
      }

      show()
    }
  }

  private fun loadLanguageSettings() {
    if (usedLanguages == null) {
      compositeDisposable.add(
        UserService.userSettings()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            val languages = mutableSetOf<String>()
            val userSettings = it.asJsonObject

            if (userSettings.has("DefaultLocales")) {
              val defaultLocales = userSettings.getAsJsonArray("DefaultLocales")
              for (locale in defaultLocales) {
                languages.add(locale.asString.split("-")[0])
              }
            } else {
              languages.add("en")
            }

            usedLanguages = languages.toSet()
          }, {
            Timber.e(it)
          })
      )
    }
  }

  private fun AlertDialog.addBorderAndDividers() {
    // Applied each time the dialog shows: a 1-pixel divider in the color resolved from
    // colorDivider, plus the framed e-ink background. It replaces any show listener set earlier.
    setOnShowListener {
      val color = ContextCompat.getColor(
        context,
        context.resolveAttributeResourceId(
          R.attr.colorDivider,
          R.color.colorDivider
        )
      )
      listView.divider = ColorDrawable(color)
      listView.dividerHeight = 1
      window?.setBackgroundDrawable(
        ContextCompat.getDrawable(context, R.drawable.pageview_dialog_bg)
      )
    }
  }
}
