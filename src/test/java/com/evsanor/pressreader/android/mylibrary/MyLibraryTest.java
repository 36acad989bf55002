package com.evsanor.pressreader.android.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.repository.FakeBooksRepository;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.MainStart;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment;
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.xml.XmlNode;
import com.evsanor.pressreader.android.v2.events.MyLibraryItemSelectedEvent;
import com.evsanor.pressreader.android.view.NavigationBarButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * My Library (J40) and the issue download service (J41) from the reader's start (presentReader opens Main, whose
 * splash registers the device): an ordered issue downloads, My Library and its see-all list it, it opens in the reader,
 * and deleting it from My Library removes it for good (the server's message for it is gone: the sync does not bring it back).
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    private static final String ISSUE_ID = "20022026121100000000001001"; // Le Quotidien du Soir of 2026-12-11, free

    @Test
    public void anOrderedIssueDownloadsIsListedOpensAndIsDeleted() throws Exception {
        // a deployment whose library tab skips the hub page and opens the see-all list
        Main main = MainStart.startMain(locator -> {
            locator.getAppConfiguration().getOemParams().setSkipLibraryHubPage(true);
            return kotlin.Unit.INSTANCE;
        }).get();
        ServiceLocator locator = ServiceLocator.getInstance();

        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11");
        locator.getOrderHelper(main).setIssue("2002", date, locator.getServiceManager().getPrimaryService()).confirmOrder();
        MyLibraryCatalog catalog = locator.getMyLibraryCatalog();
        ReaderStart.await("download complete", () -> catalog.findItem(ISSUE_ID) != null && catalog.findItem(ISSUE_ID).isReady());
        assertTrue("pages on disk", catalog.findItem(ISSUE_ID).getZoomsFile().length() > 0);

        locator.getNavigationController().openMyLibrary(NavigationController.getMainRouter(main));
        ReaderStart.await("My Library shown", () -> NavigationController.getMainRouter(main).getTopBaseFragment() instanceof OemMyLibraryFragment);
        OemDownloadedViewViewModel library = ((OemMyLibraryFragment) NavigationController.getMainRouter(main).getTopBaseFragment()).viewModel;
        ReaderStart.await("My Library listed", () -> library.getItems().getValue() != null && !library.getItems().getValue().isEmpty());
        List<MyLibraryItem> listed = library.getItems().getValue();
        assertEquals(1, listed.size());
        assertEquals("Le Quotidien du Soir", listed.get(0).getTitle());

        MainStart.answerPrompts(main);
        // the library tab opens the see-all list (the hub's "See all" shows only when more issues are downloaded
        // than its row shows), which lists the issue
        for (int i = 0; i < ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildCount(); i++) {
            NavigationBarButton tab = (NavigationBarButton) ((ViewGroup) main.findViewById(R.id.navigation_bar)).getChildAt(i);
            if (tab.getButtonName() == NavigationBarController.NavigationBarButtonName.MY_LIBRARY) tab.performClick();
        }
        ReaderStart.await("the see-all screen", () -> NavigationController.getMainRouter(main).getTopBaseFragment() instanceof OemMyLibrarySeeAllFragment);
        RecyclerView seeAllList = NavigationController.getMainRouter(main).getTopBaseFragment().requireView().findViewById(R.id.downloads_recycler_view);
        ReaderStart.await("the see-all list", () -> seeAllList.getAdapter().getItemCount() == 1 && seeAllList.isShown());

        OpenNewspaperHelper.openMyLibraryNewspaper(main, "2002", date);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        assertEquals(ISSUE_ID, reader.getStringExtra("issue_id"));

        RxBus.getDefault().postEvent(new MyLibraryItemSelectedEvent(listed.get(0), true)); // long tap selects it
        library.deleteSelected();
        ReaderStart.await("deleted from My Library", () -> library.getItems().getValue().isEmpty());
        assertNull(catalog.findItem(ISSUE_ID));

        catalog.getMessages(true, true); // the sync (DQSyncWorker's) does not bring it back
        assertNull(catalog.findItem(ISSUE_ID));
        HttpRequestHelper messages = new HttpRequestHelper("get-messages", false, true);
        messages.sendRequest(locator.getServiceManager().getPrimaryService());
        for (XmlNode message : messages.getResponseNode().getChild("messages").getChildren()) {
            assertNotEquals(ISSUE_ID, message.getAttribute("issue-id"));
        }
    }

    @Test
    public void theLibraryThumbnailTakesTheShapeOfTheIssuesFirstPage() throws Exception {
        ReaderStart.registered();
        ServiceLocator locator = ServiceLocator.getInstance();
        MyLibraryItem issue = new MyLibraryItem();
        issue.setWidth(1000); // its first page, half again as tall as wide
        issue.setHeight(1500);
        MyLibraryCatalog catalog = new MyLibraryCatalog(locator.getServiceManager()) {
            @Override
            public synchronized List<MyLibraryItem> getItems() {
                return new ArrayList<>(Collections.singletonList(issue));
            }
        };
        OemDownloadedViewViewModel library = new OemDownloadedViewViewModel(catalog, locator.getServiceManager(),
                new DeleteMyLibraryItemsUseCase(new FakeBooksRepository()));

        library.initModel(200, 1080, 1920); // as DownloadedView.bind gives its thumbnail width and the screen size
        ReaderStart.await("My Library listed", () -> library.getItems().getValue() != null);

        assertEquals(200, library.pageSize().x);
        assertEquals(300, library.pageSize().y);
    }
}
