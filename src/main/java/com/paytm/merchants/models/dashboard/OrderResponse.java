/*
 * Models an aggregation response whose buckets sit under aggregations, then by_date, with each
 * level held in an inner class.
 */
package com.paytm.merchants.models.dashboard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderResponse {
    public Aggregations aggregations;

    public class Aggregations {
        /**
         * Gson maps the JSON key by_date onto this camel-case field.
         */
        @SerializedName("by_date")
        public ByDate byDate;
    }
    public class ByDate {
        public ArrayList<Bucket> buckets;
    }

}
