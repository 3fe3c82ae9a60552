/*
 * Holds a rating summary, review text and sample count, plus per-entry ratings that
 * getReviewRating averages on demand.
 */
package com.paytm.merchants.models.dashboard;

import java.util.ArrayList;

public class RatingResponse {
    public float rating;
    public float display_rating;
    public String review;
    public String created_at;
    public int sample_count;
    public ArrayList<Data> data;
    /**
     * Returns the mean of the entries' ratings, or 0 when data is null or empty. For example,
     * ratings 4, 5 and 3 sum to 12, which divided by 3 gives 4.0. The rating and display_rating
     * fields play no part in it.
     */
    public float getReviewRating(){
        float rating = 0;
        if(data != null && data.size()>0){
            // The loop variable shadows the data field, so the list is read through this.data
            // here.
            for(Data data:this.data){
                rating +=data.rating;
            }
            rating = rating/data.size();
            return rating;
        }
        return 0;
    }
    public class Data {
        public float rating;
        public String text;
    }
}
