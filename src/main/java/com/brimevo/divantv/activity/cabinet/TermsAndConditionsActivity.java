/*
 * Fetches the terms-and-conditions document through GetDocumentRequest and shows its title and
 * text in the layout's two TextViews. Both views fade in once a response arrives, and paragraph
 * tags are turned into plain lines before display.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.api.GetDocumentRequest;
import com.brimevo.divantv.etc.Toaster;

public class TermsAndConditionsActivity extends BaseActivity {


    TextView title;
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);

        // No wait dialog is passed, and on a null response the views stay as the layout left them.
        new GetDocumentRequest(this, null, "terms-and-conditions", (response, errorResponse) -> {
            if (response != null) {
                // Content shorter than five characters only adds a language warning toast; it is
                // still shown below.
                if (response.getContent().length() < 5) {
                    Toaster.showShort(TermsAndConditionsActivity.this,
                            getString(R.string.terms_language_error));
                }
                // For example, "<p>A</p><p>B</p>" becomes "A\nB\n".
                String text = response.getContent().replace("<p>", "");
                text = text.replace("</p>", "\n");
                title.setText(response.getTitle());
                content.setText(text);

                title.animate().alpha(1f);
                content.animate().alpha(1f);
            }
        });
    }
}
