/*
 * Connects an article's vote buttons, counts and bars to the voting service. The constructor
 * injects the social service and wires the up and down buttons. It then draws the current counts
 * and subscribes to vote events for this article. Clicking a button sends a vote but does not
 * redraw the view. The view changes only when an ArticleVoteEvent with a matching article id
 * arrives: the article's vote data is updated and updateView runs again. All subscriptions go into
 * one CompositeDisposable, which destroy clears.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.SocialDataService;
import com.evsanor.pressreader.android.reading.nativeflow.events.ArticleVoteEvent;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public class ArticleVotePresenter {

    /**
     * Filled by the injection call in the constructor; vote relies on it being set before any
     * click.
     */
    @Inject
    SocialDataService mSocialService;

    private final Article article;
    private final View view;
    /**
     * May be supplied by the caller and shared with other work; destroy clears everything in it,
     * not only this presenter's subscriptions.
     */
    private final CompositeDisposable subscription;
    private final boolean solidStyleOnDefault;
    private final boolean isPopup;

    public ArticleVotePresenter(Article article, View view, boolean solidStyleOnDefault) {
        this(article, view, new CompositeDisposable(), solidStyleOnDefault, false);
    }

    public ArticleVotePresenter(Article article, View view, CompositeDisposable subscription, boolean solidStyleOnDefault, boolean isPopup) {
        this.article = article;
        this.view = view;
        this.solidStyleOnDefault = solidStyleOnDefault;
        this.isPopup = isPopup;
        this.subscription = subscription;
        // Injection must come before the click listeners are set, since a vote needs
        // mSocialService.
        ServiceLocator.getInstance().getServiceComponent().inject(this);
        // Up sends 1 and down sends -1; the lambdas use the article and composite passed in, which
        // match the fields.
        view.findViewById(R.id.vote_up).setOnClickListener(v -> vote(article, 1, subscription));
        view.findViewById(R.id.vote_down).setOnClickListener(v -> vote(article, -1, subscription));
        // Draws the current counts at once instead of waiting for the first event.
        updateView();
        subscription.add(RxBus.getDefault().observerFor(ArticleVoteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Events for other articles are ignored; the view only updates on the main
                    // thread because of observeOn.
                    if (article.getBaseLongArticleId().equals(event.getArticleId())) {
                        article.updateVoteData(event.getVoteResult());
                        updateView();
                    }
                }));
    }

    /**
     * clear disposes the current subscriptions but leaves the composite usable.
     */
    public void destroy() {
        subscription.clear();
    }

    /**
     * onErrorComplete turns a failed request into normal completion, so a failed vote changes
     * nothing on screen.
     */
    private void vote(Article article, int value, CompositeDisposable subscription) {
        subscription.add(mSocialService
                .articleVote(article, value, ServiceLocator.getInstance().getServiceManager().getPrimaryService())
                .onErrorComplete()
                .subscribe(() -> {
                        },
                        e -> {
                            Timber.e(e);
                        }
                )
        );
    }

    public void updateView() {
        Context context = view.getContext();
        ImageView voteUpImage = view.findViewById(R.id.vote_up_image);
        ImageView voteDownImage = view.findViewById(R.id.vote_down_image);
        TextView voteUpCount = view.findViewById(R.id.vote_up_count);
        TextView voteDownCount = view.findViewById(R.id.vote_down_count);
        View votebarUp = view.findViewById(R.id.vote_bar_up);
        View voteBarDown = view.findViewById(R.id.vote_bar_down);
        // With zero likes the label replaces the counter and the bar becomes INVISIBLE, which
        // keeps its space in the layout; the dislike side works the same way.
        if (article.getVoteLikeCount() > 0) {
            voteUpCount.setText(context.getString(R.string.bump_it_counter, article.getVoteLikeCount()));
            votebarUp.setVisibility(View.VISIBLE);
        } else {
            voteUpCount.setText(view.getContext().getString(R.string.bump_it));
            votebarUp.setVisibility(View.INVISIBLE);
        }
        if (article.getVoteHateCount() > 0) {
            voteDownCount.setText(context.getString(R.string.dump_it_counter, article.getVoteHateCount()));
            voteBarDown.setVisibility(View.VISIBLE);
        } else {
            voteDownCount.setText(view.getContext().getString(R.string.dump_it));
            voteBarDown.setVisibility(View.INVISIBLE);
        }

        final Resources resources = context.getResources();
        int color = ContextCompat.getColor(context, R.color.colorOnSecondary);
        // The user's own vote tints one arrow: a positive vote makes up green, a negative one
        // makes down red, and zero leaves both in the default color.
        voteUpImage.setColorFilter(article.getVoteUser() > 0 ? resources.getColor(R.color.green) : color);
        voteDownImage.setColorFilter(article.getVoteUser() < 0 ? resources.getColor(R.color.red) : color);

        LinearLayout.LayoutParams paramsUp = (LinearLayout.LayoutParams) votebarUp.getLayoutParams();
        // The counts become layout weights, so the bars split the row in proportion, e.g. 3 likes
        // and 1 dislike give 75% and 25%.
        paramsUp.weight = article.getVoteLikeCount();
        votebarUp.setLayoutParams(paramsUp);

        LinearLayout.LayoutParams paramsDown = (LinearLayout.LayoutParams) voteBarDown.getLayoutParams();
        paramsDown.weight = article.getVoteHateCount();
        voteBarDown.setLayoutParams(paramsDown);
    }
}
