/*
 * Feedback form with an advice field and a contact field. On creation it shows a toast naming the
 * first empty field, checking advice before contact, and it adds a Send item to the toolbar. Both
 * Send and the home arrow just finish the activity.
 */
package com.zalderix.multylamp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

public class FeedbackActivity extends BaseActivity {
    private EditText adviseEdit, contactEdit;

    private void initViews(){
        adviseEdit = findViewById(R.id.advise);
        contactEdit = findViewById(R.id.contact);
    }

    /**
     * trim makes whitespace-only input count as empty; for example, a blank advice field with a
     * filled contact field shows inputToImprove, and when both are filled no toast appears.
     */
    private void showInputHint(){
        // -1 never reaches getString, because the final else returns before the toast.
        int id = -1;
        if(TextUtils.isEmpty(adviseEdit.getText().toString().trim())){
            id = R.string.inputToImprove;
        }else if(TextUtils.isEmpty(contactEdit.getText().toString().trim())){
            id = R.string.PhoneOrEmail;
        }else{
            return;
        }
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        Toolbar toolbar = findViewById(com.zalderix.multylamp.WIFI_Multy_CDB4.R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Feedback));
        showInputHint();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected matches to close the screen.
        MenuItem item = menu.add(Menu.NONE, 0,0, getString(R.string.send));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // Case 0 falls through to home, so Send and back both finish the activity.
            case 0:
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
