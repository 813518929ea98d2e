/*
 * Shows one ListView that fills the activity, with its rows supplied by a MyAdapter built with
 * this activity as its context.
 */
package com.fenrelia.mel.processkiller;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new MyAdapter(this));
        setContentView(list);
    }
}
