package com.evsanor.pressreader.android.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.resources.TranslationLanguages;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.ReadingStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Article details (J34) and translation (J35): the reader opens one article by its id as the bookmark and related-story links do, its text comes from the stand-in's GetArticle. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    /** Every text shown under the view. */
    public static String shown(View v) {
        // A TextView contributes its whole text plus a newline, so phrases never join across
        // views. Unlike MiscStart.texts, hidden views count too.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The French article of the free issue, opened by its id in the reader as the bookmark and related-story links open it. */
    static View details() throws Exception {
        // The issue is registered and downloaded before the reader opens, so the reader holds it
        // when the article is opened by id.
        NewspaperView reader = ReadingStart.open(ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11"));
        ServiceLocator.getInstance().getNavigationController().openSingleArticle(reader.getDialogRouter(), null, "281474990000201");
        // Waits for the fragment, its view and a phrase of the body, since the text arrives after
        // the view exists.
        ReaderStart.await("the article details", () -> reader.getDialogRouter().getTopBaseFragment() instanceof ArticleDetailsFragment
                && reader.getDialogRouter().getTopBaseFragment().getView() != null
                && shown(reader.getDialogRouter().getTopBaseFragment().getView()).contains("la banque centrale"));
        return reader.getDialogRouter().getTopBaseFragment().getView();
    }

    /**
     * Depth-first search for the first ArticleDetailsView; null if the tree holds none, and the
     * caller then fails on translate.
     */
    static ArticleDetailsView detailsView(View v) {
        if (v instanceof ArticleDetailsView) return (ArticleDetailsView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ArticleDetailsView found = detailsView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void articleOpenedByIdShowsItsTitleAndText() throws Exception {
        String text = shown(details());
        assertTrue(text, text.contains("La bourse de Paris termine en hausse"));
        assertTrue(text, text.contains("Le CAC 40 a gagne 1,2 % vendredi, porte par les valeurs bancaires."));
    }

    /** Translation (J35): the article view's translate, as its language menu calls it, shows the stand-in's English text. */
    @Test
    public void translatedArticleShowsTheTranslation() throws Exception {
        View view = details();
        detailsView(view).translate(new TranslationLanguages.Translation("en", "English"));
        // The translation appears later, so one of its phrases is awaited before the checks.
        ReaderStart.await("the translation", () -> shown(view).contains("the central bank's next decision."));
        String text = shown(view);
        assertTrue(text, text.contains("The Paris stock exchange closes higher"));
        assertTrue(text, text.contains("The CAC 40 gained 1.2% on Friday, lifted by bank stocks."));
        // The French text must be replaced by the English, not shown beside it.
        assertFalse(text, text.contains("porte par les valeurs bancaires"));
    }
}
