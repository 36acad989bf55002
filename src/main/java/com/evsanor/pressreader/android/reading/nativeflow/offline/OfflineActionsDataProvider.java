/*
 * Queues user actions taken while offline in a local table and replays them against the server
 * once the connection returns. The constructor subscribes to connection changes. Five seconds
 * after each change, it starts a replay if the device is connected, a primary service exists and
 * no replay is running. A replay loads the queued rows one type at a time, sends the requests and
 * clears the rows. Comments are posted in two rounds so that replies to offline comments can use
 * server post ids. Collections are created synchronously before edits and additions, so queued
 * additions can resolve local collection ids.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CollectionsService;
import com.evsanor.pressreader.android.core.net.CommentsService;
import com.evsanor.pressreader.android.core.net.SocialService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.events.OfflineCommentsPostedEvent;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.AddArticleToCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.CommentReportAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.CreateCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.DeleteCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.DeleteCommentAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.EditCollectionAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.OfflineAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.VoteArticleAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.VoteCommentPostAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class OfflineActionsDataProvider {

    /**
     * Set for the length of a replay pass, so a connection change that arrives during one does not
     * start a second pass on top of it.
     */
    private volatile boolean mIsUpdating;
    /**
     * Holds the connectivity subscription and every request a replay starts, so shutdown can
     * dispose of them together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Inject
    public OfflineActionsDataProvider() {
        // The delay lets the connection settle before replay starts, and the work runs on the
        // computation scheduler, which is also where the blocking collection calls below run.
        mDisposable.add(NetworkConnectionManager.get()
                .observeOn(Schedulers.computation())
                .delay(5, TimeUnit.SECONDS)
                .subscribe(isConnected -> {

                    // Read again on each change, so actions are replayed for whichever service is
                    // primary at that moment.
                    Service currentService = ServiceLocator.getInstance().getServiceManager().getPrimaryService();

                    if (isConnected && currentService != null && !mIsUpdating) {
                        mIsUpdating = true;

                        // Each article vote is sent with the service stored in its own action,
                        // while loading and deleting rows go through the primary service.
                        for (OfflineAction action : loadActions(OfflineAction.TYPE_VOTE_ON_ARTICLE)) {
                            mDisposable.add(SocialService.articleVote(action.getService(), action.onItem(), ((VoteArticleAction) action).getVote())
                                    .subscribe(articleVoteResult -> {
                                    }, Timber::e));
                        }

                        // Clears this type's rows right after the requests are started, without
                        // waiting for their results; the later fire-and-forget types follow the
                        // same pattern.
                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_VOTE_ON_ARTICLE);

                        List<OfflineAction> postCommentsActions = loadActions(OfflineAction.TYPE_POST_COMMENT);

                        if (postCommentsActions.size() > 0) {

                            // groupedRequests and onlineCommentsActions grow together in matching
                            // order, while offlineActions collects replies whose parent is another
                            // queued comment.
                            List<Single<?>> groupedRequests = new ArrayList<>();
                            List<PostCommentAction> onlineCommentsActions = new ArrayList<>();
                            List<PostCommentAction> offlineActions = new ArrayList<>();

                            for (OfflineAction action : postCommentsActions) {
                                PostCommentAction commentAction = (PostCommentAction) action;

                                // A comment that does not reply to another queued comment can be
                                // posted at once.
                                if (!commentAction.dependsOnOfflineComment()) {
                                    // The row is deleted only once its own post succeeds.
                                    groupedRequests.add(CommentsService.postComment(currentService, commentAction.getMethod(), commentAction.getIssueId(), commentAction.getParentCommentId(), commentAction.getArticleId(), commentAction.getSubject(), commentAction.getText(), commentAction.getAttachments())
                                            .doOnSuccess(thread -> OfflineActionDbAdapter.delete(currentService, commentAction.getId())));
                                    onlineCommentsActions.add(commentAction);
                                } else {
                                    offlineActions.add(commentAction);
                                }
                            }

                            // Single.zip with an empty source list fails without emitting. If
                            // every queued comment depends on an offline parent, the dependent
                            // comments are not sent and their rows stay queued.
                            mDisposable.add(Single.zip(groupedRequests, objects -> {

                                // Maps local action ids to the post ids assigned by the server
                                Map<Long, String> offlineComments = new HashMap<>();
                                // Only the thread returned by the last request in the zip is
                                // searched for the comments just posted.
                                CommentsThread commentsThread = (CommentsThread) objects[objects.length - 1];

                                for (PostCommentAction action : onlineCommentsActions) {
                                    // Matches by text, so two queued comments with the same text
                                    // both resolve to whichever comment findCommentByText returns.
                                    // For example, action 12 with text "Nice" maps 12 to the post
                                    // id of the matching comment.
                                    Comment comment = commentsThread.findCommentByText(action.getText());
                                    if (comment != null) {
                                        offlineComments.put(action.getId(), comment.getPostId());
                                    }
                                }

                                // When no replies wait on this round, the event is posted here;
                                // otherwise each reply's successful post raises it instead.
                                if (offlineActions.size() == 0) {
                                    RxBus.getDefault().postEvent(new OfflineCommentsPostedEvent());
                                }

                                return offlineComments;
                            }).subscribe(offlineComments -> {

                                for (PostCommentAction action : offlineActions) {
                                    // A reply whose offline parent could not be matched is not sent
                                    // and its row stays queued; a posted reply's row is deleted.
                                    if (offlineComments.containsKey(action.getOfflineParentCommentId())) {
                                        // The server post id of the parent replaces the local
                                        // parent id in the request.
                                        mDisposable.add(CommentsService.postComment(currentService, action.getMethod(), action.getIssueId(), offlineComments.get(action.getOfflineParentCommentId()), action.getArticleId(), action.getSubject(), action.getText(), action.getAttachments())
                                                .subscribe(commentsThread1 -> {
                                                    OfflineActionDbAdapter.delete(currentService, action.getId());
                                                    RxBus.getDefault().postEvent(new OfflineCommentsPostedEvent());
                                                }));
                                    }
                                }

                            }, Timber::e));
                        }

                        List<OfflineAction> createCollectionActions = loadActions(OfflineAction.TYPE_CREATE_COLLECTION);
                        // Keys are local action ids as strings, the form used in an addition's
                        // offline collection list, and values are server ids; a queued create with
                        // id 7 that the server answers with id "42" maps "7" to "42".
                        Map<String, String> offlineCollectionIds = new HashMap<>();

                        for (OfflineAction action : createCollectionActions) {
                            CreateCollectionAction createCollectionAction = (CreateCollectionAction) action;
                            // This blocks until the server replies. An error here is logged and
                            // the collection is skipped.
                            try {
                                JsonElement element = CollectionsService.createCollection(currentService, createCollectionAction.getTitle(), createCollectionAction.isPublic()).blockingGet();
                                offlineCollectionIds.put(String.valueOf(createCollectionAction.getId()), JsonHelper.getAsString(element.getAsJsonObject(), "id"));
                            } catch (RuntimeException e) {
                                Timber.e(e);
                            }
                        }

                        // Runs after the blocking loop, so every create request has finished, or
                        // failed, before these rows are cleared.
                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_CREATE_COLLECTION);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_EDIT_COLLECTION)) {
                            EditCollectionAction editCollectionAction = (EditCollectionAction) action;

                            mDisposable.add(CollectionsService.editCollection(currentService, action.onItem(), editCollectionAction.getTitle(), editCollectionAction.isPublic())
                                    .subscribe(result -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_EDIT_COLLECTION);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_ADD_ARTICLE_TO_COLLECTION)) {
                            AddArticleToCollectionAction addArticleToCollectionAction = (AddArticleToCollectionAction) action;

                            // Starts from the server-known collection ids and adds the server ids
                            // of collections created in this pass; an offline id with no mapping
                            // is left out, so {"3"} plus offline {"7"} with "7"→"42" gives
                            // {"3","42"}.
                            Set<String> resolvedCollectionIds = new HashSet<>(addArticleToCollectionAction.getCollections());

                            for (String collectionId : addArticleToCollectionAction.getOfflineCollections()) {
                                if (offlineCollectionIds.containsKey(collectionId)) {
                                    resolvedCollectionIds.add(offlineCollectionIds.get(collectionId));
                                }
                            }

                            mDisposable.add(CollectionsService.addToCollections(currentService, action.onItem(), resolvedCollectionIds)
                                    .subscribe(() -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_ADD_ARTICLE_TO_COLLECTION);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_DELETE_COLLECTION)) {

                            mDisposable.add(CollectionsService.deleteCollection(currentService, action.onItem())
                                    .subscribe(result -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_DELETE_COLLECTION);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_VOTE_ON_COMMENT)) {
                            VoteCommentPostAction voteCommentPostAction = (VoteCommentPostAction) action;

                            mDisposable.add(CommentsService.voteForPost(currentService, voteCommentPostAction.getIssueId(), action.onItem(), voteCommentPostAction.getVote())
                                    .subscribe(result -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_VOTE_ON_COMMENT);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_REPORT_ON_COMMENT)) {
                            CommentReportAction commentReportAction = (CommentReportAction) action;

                            mDisposable.add(CommentsService.report(currentService, commentReportAction.getArticleId(), action.onItem(), commentReportAction.getReport())
                                    .subscribe(() -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_REPORT_ON_COMMENT);

                        for (OfflineAction action : loadActions(OfflineAction.TYPE_DELETE_COMMENT)) {
                            DeleteCommentAction deleteCommentAction = (DeleteCommentAction) action;

                            mDisposable.add(CommentsService.deletePost(currentService, deleteCommentAction.getIssueId(), deleteCommentAction.getArticleId(), action.onItem())
                                    .subscribe(result -> {
                                    }, Timber::e));
                        }

                        OfflineActionDbAdapter.delete(currentService, OfflineAction.TYPE_DELETE_COMMENT);
                        // Reset once every type has been dispatched, not when the asynchronous
                        // requests finish.
                        mIsUpdating = false;
                    }
                }));
    }

    /**
     * Stores a new queued action for the service and returns the adapter's result.
     */
    public static long insertAndTrack(Service service, OfflineAction action) {
        return OfflineActionDbAdapter.insert(service, action);
    }

    /**
     * Rewrites the stored row with the given id for this service.
     */
    public static long updateAndTrack(Service service, OfflineAction action, long actionId) {
        return OfflineActionDbAdapter.update(service, action, actionId);
    }

    /**
     * Updates only the stored data of the row with the given id, passing the action and id to the
     * adapter.
     */
    public static long updateDataAndTrack(Service service, OfflineAction action, long actionId) {
        return OfflineActionDbAdapter.updateData(action, actionId);
    }

    /**
     * Looks up the primary service at call time rather than taking it from the caller.
     */
    private List<OfflineAction> loadActions(int type) {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        return loadActions(service, type);
    }

    /**
     * Returns an empty list when the adapter gives no cursor; otherwise it builds one action per
     * row in cursor order and closes the cursor.
     */
    public static List<OfflineAction> loadActions(Service service, int type) {
        Cursor cursor = OfflineActionDbAdapter.load(service, type);
        List<OfflineAction> actions = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                OfflineAction action = newOfflineActionFromCursor(type, cursor);

                actions.add(action);
            }

            cursor.close();
        }

        return actions;
    }

    public static OfflineAction loadOfflineAction(OfflineAction action, Service service) {
        Cursor cursor = OfflineActionDbAdapter.load(service, action);

        // A null result means no stored row exists. An open but empty cursor is closed here.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null)
                cursor.close();
            action = null;
        } else {
            // Rebuilt with the type of the passed action, since the row was looked up from that
            // action.
            action = newOfflineActionFromCursor(action.getType(), cursor);
            cursor.close();
        }

        return action;
    }

    /**
     * Clearing also disposes the connectivity subscription made in the constructor, so no further
     * replays start, while the container can still accept new disposables.
     */
    public void shutdown() {
        mDisposable.clear();
    }

    /**
     * Picks the concrete class by type code; article votes and any code not listed are built as
     * VoteArticleAction.
     */
    public static OfflineAction newOfflineActionFromCursor(int actionType, Cursor cursor) {
        OfflineAction action;
        switch (actionType) {
            case OfflineAction.TYPE_CREATE_COLLECTION:
                action = new CreateCollectionAction(cursor);
                break;
            case OfflineAction.TYPE_EDIT_COLLECTION:
                action = new EditCollectionAction(cursor);
                break;
            case OfflineAction.TYPE_DELETE_COLLECTION:
                action = new DeleteCollectionAction(cursor);
                break;
            case OfflineAction.TYPE_ADD_ARTICLE_TO_COLLECTION:
                action = new AddArticleToCollectionAction(cursor);
                break;
            case OfflineAction.TYPE_DELETE_COMMENT:
                action = new DeleteCommentAction(cursor);
                break;
            case OfflineAction.TYPE_POST_COMMENT:
                action = new PostCommentAction(cursor);
                break;
            case OfflineAction.TYPE_VOTE_ON_COMMENT:
                action = new VoteCommentPostAction(cursor);
                break;
            case OfflineAction.TYPE_REPORT_ON_COMMENT:
                action = new CommentReportAction(cursor);
                break;
            case OfflineAction.TYPE_VOTE_ON_ARTICLE:
            default:
                action = new VoteArticleAction(cursor);
                break;
        }
        return action;
    }
}
