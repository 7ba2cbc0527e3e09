// Stand-in for another vendor's elderly-care SDK screen (homeland.wanda.com.kehulibrary
// .SDKMainActivity): a plain screen showing the idCard and cookie it was started with.
package homeland.wanda.com.kehulibrary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SDKMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("idCard: " + getIntent().getStringExtra("idCard")
                + "\ncookie: " + getIntent().getStringExtra("cookie"));
        setContentView(textView);
    }
}
