/*
 * Parses one feed ad block of ad-block type 1 into a list of lightweight Newspaper objects. The
 * list starts with the main issue and is followed by any back issues. Each Newspaper carries only
 * a cid, the primary service id and a latest issue date taken from an issue id string. The
 * constructor throws on unsupported or unusable data. A primary service must be registered before
 * construction, or no newspaper can be built.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AdBlock implements FlowBlock {

  private long mId;
  private String mToken;
  private Newspaper mNewspaper;
  /**
   * Always holds mNewspaper first once construction succeeds, followed by back issues in JSON
   * order.
   */
  private List<Newspaper> mItems = new ArrayList<>();

  AdBlock(JsonObject json) {
    mId = json.get("id").getAsLong();
    mToken = JsonHelper.getAsString(json, "token");
    JsonObject data = JsonHelper.getAsJsonObject(json, "data");
    int adBlockType = JsonHelper.getAsInt(data, "adBlockType");
    // Only type 1 is understood; any other value, including a missing one that JsonHelper maps to
    // a different int, aborts construction.
    if (adBlockType != 1) {
      throw new RuntimeException("Not supported adblock block");
    }

    String issueStr = JsonHelper.getAsString(data, "issue");
    if (!TextUtils.isEmpty(issueStr)) {
      mNewspaper = createNewspaper(Issue.createFromIssueId(issueStr));
    }
    // Throws when the issue string is empty, yields no issue or date, or there is no primary
    // service.
    if (mNewspaper == null) throw new RuntimeException("Invalid adblock data");
    mItems.add(mNewspaper);
    if (data.has("backIssues")) {
      // Back-issue failures are logged and swallowed, so items appended before a bad entry are
      // kept and the block stays valid.
      try {
        JsonArray backIssues = data.getAsJsonArray("backIssues");
        if (backIssues != null && !backIssues.isJsonNull()) {
          for (int i = 0; i < backIssues.size(); i++) {
            String issueString = backIssues.get(i).getAsString();
            Newspaper item = createNewspaper(Issue.createFromIssueId(issueString));
            // Entries that yield no Newspaper are skipped rather than failing the block.
            if (item != null) {
              mItems.add(item);
            }
          }
        }
      } catch (Throwable t) {
        Timber.e(t);
      }
    }
  }

  @Override
  public int getType() {
    return FlowBlock.TYPE_ADBLOCK;
  }

  public Newspaper getNewspaper() {
    return mNewspaper;
  }

  public List<Newspaper> getItems() {
    return mItems;
  }

  /**
   * Returns null when the issue is null, has no date, or no primary service exists.
   */
  private static Newspaper createNewspaper(Issue issue) {
    if (issue != null && issue.getDate() != null) {
      ServiceLocator locator = ServiceLocator.getInstance();
      Service service = locator.getServiceManager().getPrimaryService();
      if(service == null)
        return null;
      Newspaper ob = new Newspaper();
      ob.setCid(issue.getCid());
      ob.setServiceId(service.getId());
      ob.latestIssueDate = issue.getDate();

      return ob;
    }
    return null;
  }

  @Override
  public long getItemId() {
    return mId;
  }

  @Override
  public String getToken() {
    return mToken;
  }
}
