/*
 * One filter rule as Gson maps it: a field name, an operator and the values to compare, written
 * under "field", "operator" and "values".
 */
package com.dorvolia.src.model.network.websocket.subscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One rule of a subscription filter, e.g. container_uuid one_of [..].
 */
public class SubscribeRequestRule {
    @SerializedName("field")
    @Expose
    public String field;

    @SerializedName("operator")
    @Expose
    public String operator;

    @SerializedName("values")
    @Expose
    public List<String> values;

    /**
     * Stores all three as given, with no checks, so a null list or null operator stays null in the
     * JSON model.
     */
    public SubscribeRequestRule(String field, String operator, List<String> values) {
        this.field = field;
        this.operator = operator;
        this.values = values;
    }
}
