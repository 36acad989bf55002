package com.evsanor.pressreader.android.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.ReadingStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Article details (J34): the reader opens one article by its id as the bookmark and related-story links do, its text comes from the stand-in's GetArticle. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    /** Every text shown under the view. */
    static String shown(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(shown(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void articleOpenedByIdShowsItsTitleAndText() throws Exception {
        NewspaperView reader = ReadingStart.open(ReadingStart.downloaded(ReaderStart.registered(), "2002", "2026-12-11"));
        com.evsanor.pressreader.android.di.ServiceLocator.getInstance().getNavigationController().openSingleArticle(reader.getDialogRouter(), null, "281474990000201");
        ReaderStart.await("the article details", () -> reader.getDialogRouter().getTopBaseFragment() instanceof ArticleDetailsFragment
                && reader.getDialogRouter().getTopBaseFragment().getView() != null
                && shown(reader.getDialogRouter().getTopBaseFragment().getView()).contains("la banque centrale"));
        String text = shown(reader.getDialogRouter().getTopBaseFragment().getView());
        assertTrue(text, text.contains("La bourse de Paris termine en hausse"));
        assertTrue(text, text.contains("Le CAC 40 a gagne 1,2 % vendredi, porte par les valeurs bancaires."));
    }
}
