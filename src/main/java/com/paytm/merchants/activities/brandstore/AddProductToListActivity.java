/*
 * Shows the add-product layout and registers the activity as the click listener of
 * action_add_product. The nested EventNotifier calls back through InterestingEvent, and CallMe
 * creates a notifier that points back to itself.
 */
package com.paytm.merchants.activities.brandstore;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.merchants.R;

public class AddProductToListActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_to_list);

        findViewById(R.id.action_add_product).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    public class EventNotifier {
        public InterestingEvent event;
        public boolean somethingHappened;
        public EventNotifier (InterestingEvent event) {
            this.event = event;
            somethingHappened = false;
        }

        /**
         * The callback runs only when somethingHappened is true; the constructor sets it to false,
         * so nothing fires until a caller changes the field.
         */
        public void doWork() {
            if (somethingHappened) {
                event.interestingEvent();
            }
        }
    }

    public class CallMe implements InterestingEvent {
        /**
         * Each CallMe creates its own notifier with itself as the callback target.
         */
        public EventNotifier en = new EventNotifier(this);

        @Override
        public void interestingEvent() {

        }
    }

    public interface InterestingEvent {
        void interestingEvent();
    }

}
