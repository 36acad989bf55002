/*
 * Pages through the articles of one monitor and turns each JSON response into flow blocks. getData
 * sends the current tailToken with the monitor id, then stores the response's "Token" as the
 * cursor for the next call. An empty "Articles" array sets atEnd and emits a lone EndOfStreamView.
 * A response without an "Articles" array becomes an IOException.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HomeFeedService;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView;
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock;
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model.Monitor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorDataProvider extends AbstractDataProvider {

    private Monitor mMonitor;

    public MonitorDataProvider(Service service, Monitor monitor) {
        super(service);
        mMonitor = monitor;
    }

    @Override
    protected Observable<List<FlowBlock>> getData() {
        // retry(3) resubscribes up to three more times on failure, so one page load may reach the
        // service four times. Parsing then runs on the computation scheduler.
        return HomeFeedService.getMonitorArticles(mService, tailToken, mMonitor.getId(), PAGE_SIZE)
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMap(jsonElement -> {
                JsonObject root = jsonElement.getAsJsonObject();
                if (root.has("Articles")) {
                    JsonElement jsonElements = root.get("Articles");
                    if (jsonElements.isJsonArray()) {
                        JsonArray articles = jsonElements.getAsJsonArray();
                        if (articles.size() == 0) {
                            atEnd = true;

                            List<FlowBlock> stub = new ArrayList<>();
                            stub.add(new EndOfStreamView());
                            return Single.just(stub);
                        } else {
                            // The cursor is stored only for non-empty pages, and the next getData
                            // call passes it back.
                            tailToken = root.get("Token").getAsString();
                            return convertToFlowObjectList(articles);
                        }
                    }
                }

                return Single.error(new IOException("Something went wrong"));
            }).toObservable();
    }

    @Override
    protected String getViewType() {
        return "profile";
    }

    @Override
    public String getTitle() {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        return String.valueOf(mMonitor.getTitle());
    }
}
