/*
 * Displays how many issue credits a subscription status has left and tints the root background
 * depending on whether any remain. update blanks all three text fields first and then writes only
 * the first one. A null status leaves the fields blank and keeps the previous background.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.UserSubscriptionStatus;
import com.evsanor.pressreader.android.publications.R;

public class IssuesRemaining extends LinearLayout {
	
	private final TextView txtIssuesRemaining1;
	private final TextView txtIssuesRemaining2;
	private final TextView txtIssuesRemaining3;
	private final View issuesRemainingRoot;
	
	public IssuesRemaining(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.issues_remaining, this);
		
		issuesRemainingRoot = findViewById(R.id.issues_remaining_root);
		txtIssuesRemaining1 = (TextView)findViewById(R.id.txtIssuesRemaining1);
		txtIssuesRemaining2 = (TextView)findViewById(R.id.txtIssuesRemaining2);
		txtIssuesRemaining3 = (TextView)findViewById(R.id.txtIssuesRemaining3);
	}
	
	public void update(UserSubscriptionStatus status) {
		txtIssuesRemaining1.setText("");
		txtIssuesRemaining2.setText("");
		txtIssuesRemaining3.setText("");
		
		if (status != null) {
	    	int remainigCredits = status.getRemainigCredits();

	    	// Only exactly 1 picks the singular string; 0, negative values and larger counts use
	    	// the plural one.
	    	String issueText = remainigCredits == 1 
	    							? getContext().getString(R.string.remaining_issue) 
	    							: getContext().getString(R.string.remaining_issues);
	    	// The string is passed to String.format only if it contains a %d or %s placeholder,
	    	// for example "%d issues" with 5 gives "5 issues". Without a placeholder the text is
	    	// shown unchanged.
	    	int i = issueText.indexOf("%d");
	    	if (i == -1)
	    		i = issueText.indexOf("%s");

	    	if (i != -1) {
	    		txtIssuesRemaining1.setText(String.format(issueText, remainigCredits));
	    	}
	    	else
	    		txtIssuesRemaining1.setText(issueText);

	    	// A positive count uses the active colour; zero or less uses the inactive one.
	    	if (remainigCredits > 0)
	    		issuesRemainingRoot.setBackgroundColor(getContext().getResources().getColor(R.color.issues_remaining_background));
	    	else
	    		issuesRemainingRoot.setBackgroundColor(getContext().getResources().getColor(R.color.issues_remaining_background_inactive));
		}

	}

}
