/*
 * Gson-mapped filter of a subscription request: the list of rules is written under "rules", and
 * the constructor stores the caller's list itself, not a copy.
 */
package com.dorvolia.src.model.network.websocket.subscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Rules that an event must all match.
 */
public class SubscribeRequestFilter {
    @SerializedName("rules")
    @Expose
    public List<SubscribeRequestRule> rules;

    public SubscribeRequestFilter(List<SubscribeRequestRule> rules) {
        this.rules = rules;
    }
}
