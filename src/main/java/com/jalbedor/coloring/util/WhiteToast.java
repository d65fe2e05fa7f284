/*
 * Shows a toast with a custom white layout the moment the object is constructed, putting the text
 * into the layout's txt view.
 */
package com.jalbedor.coloring.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.R;

public class WhiteToast {
    public WhiteToast(String txt, int duration) {
        // Uses the application instance as the context, so it works without an activity. The
        // duration is passed straight to Toast.setDuration, so Toast.LENGTH_SHORT or LENGTH_LONG
        // are the expected values.
        new CustomToast(App.instance).showMessage(txt, duration);
    }

    private class CustomToast extends Toast {

        private Context context;

        public CustomToast(Context context) {
            super(context);
            this.context = context;
        }

        public void showMessage(String txt, int length) {

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, because the toast window takes ownership of the view.
            final View view = inflater.inflate(R.layout.view_white_toast, null);

            ((TextView) view.findViewById(R.id.txt)).setText(txt);

            showWithView(this, view, length);
        }

        private void showWithView(final Toast toast, final View view, final int length) {
            toast.setDuration(length);

            toast.setView(view);

            toast.show();
        }

    }
}
