/*
 * Shows the contact page inside the drawer layout, setting up seven rows by position. The first
 * five take their titles and addresses from the contact string arrays and open a mail chooser
 * after tracking the chosen topic. The sixth dials customer service or shows an error dialog when
 * no dialer exists, and the last opens LiveChatActivity. createNavigationConfig supplies the page
 * title and main layout to the drawer base class.
 */
package com.zenvedex.mobileapp.pages.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.analytics.Analytics;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.navigation.NavigationConfig;
import com.zenvedex.mobileapp.pages.chat.LiveChatActivity;
import com.zenvedex.mobileapp.views.BasicDialog;
import com.zenvedex.mobileapp.views.RobotoTextView;

import java.util.List;

public class ContactActivity extends DrawerActivity {
    List<RelativeLayout> blockViews;

    /**
     * Holds the activity so the anonymous click listeners can pass it to BasicDialog, since inside
     * a listener this means the listener.
     */
    private Activity activityReference = this;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows are looked up in the content view present after super.onCreate, so injection
        // must come after it.
        ButterKnife.inject(this);

        selectIndex(9);

        String headers[] = getResources().getStringArray(R.array.contact_headers);
        final String emails[] = getResources().getStringArray(R.array.contact_emails);

        // Need to disregard the let's chat + call customer service links because they have a differing click.
        for (int i = 0; i < blockViews.size() - 2; i++) {
            ((ImageView) blockViews.get(i).findViewById(R.id.iv_contact))
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_contact_email));
            ((RobotoTextView) blockViews.get(i).findViewById(R.id.tv_contact_header))
                    .setText(headers[i]);

            // Copying the address and index into final locals gives each listener its own row's
            // values; with seven rows, i runs from 0 to 4, so both arrays need at least five
            // entries.
            final String email = emails[i];
            final int index = i;
            blockViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracked topic is the row position, a number from 0 to 4.
                    Analytics.trackContactTopic(getApplicationContext(), index);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    // The message/rfc822 type narrows the chooser to apps that handle mail, and
                    // EXTRA_EMAIL takes an array of recipient addresses.
                    intent.setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.contact_dialog_title)));
                }
            });
        }

        //let's chat
        ((ImageView) blockViews.get(blockViews.size() - 1).findViewById(R.id.iv_contact))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.group_858));
        ((RobotoTextView) blockViews.get(blockViews.size() - 1).findViewById(R.id.tv_contact_header))
                .setText(getResources().getString(R.string.nav_chat));
        // The last row, index 6, starts the chat with no extras, so LiveChatActivity falls back to
        // its default title and an empty address suffix.
        blockViews.get(blockViews.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactActivity.this,LiveChatActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.stay_static);
            }
        });

        // customer service phone number
        ((ImageView) blockViews.get(blockViews.size() - 2).findViewById(R.id.iv_contact))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_contact_call));
        ((RobotoTextView) blockViews.get(blockViews.size() - 2).findViewById(R.id.tv_contact_header))
                .setText(getResources().getString(R.string.contact_call_customer_service));
        blockViews.get(blockViews.size() - 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so placing the call
                // stays with the user.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + getString(R.string.contact_customer_service_number)));

                // Starting an intent no app resolves would throw, so the dialer starts only when
                // at least one activity matches; on a device without a dialer the error dialog
                // appears instead.
                if (getPackageManager().queryIntentActivities(callIntent, 0).size() > 0) {
                    startActivity(callIntent);
                }else{
                    Bundle b = new Bundle();
                    b.putString("title", getString(R.string.error));
                    b.putString("message", getString(R.string.contact_call_error_message));
                    BasicDialog.show(activityReference, b);
                }
            }
        });

        // The screen view is tracked once per creation, after all rows are wired.
        Analytics.trackContactPageScreen(this);
    }

    /**
     * No menu items are added; returning true simply lets the empty menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // There is nothing here that needs to be set
        return true;
    }

    @Override
    protected NavigationConfig createNavigationConfig() {
        // The drawer base class receives this page's title and its activity_contact layout through
        // the config.
        NavigationConfig config = new NavigationConfig();
        config.setTitle(getString(R.string.nav_contact_zenvedex));
        config.setMainLayout(R.layout.activity_contact);
        return config;
    }
}
