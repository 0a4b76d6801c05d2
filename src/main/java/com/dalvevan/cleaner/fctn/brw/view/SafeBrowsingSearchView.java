/*
 * Provides a search bar that opens SBRWWAA with the typed text. The action button reads "cancel"
 * while the field is empty and "search" otherwise. Tapping it or pressing the keyboard's search
 * key submits non-empty input, while the clear icon empties the field and the backdrop view
 * cancels. The text watcher is attached only while this view is visible, and each submit or cancel
 * hides the bar and the keyboard and tells the optional SearchActionListener.
 */
package com.dalvevan.cleaner.fctn.brw.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevan.cleaner.function.browsing.SBRWWAA;
import com.dalvevan.cleaner.uttt.UiUtils;
import com.polaris.supercleaner.R;

public class SafeBrowsingSearchView extends LinearLayout
        implements TextWatcher
        , TextView.OnEditorActionListener
        , View.OnClickListener {
    private EditText searchField;
    private TextView actionButton;
    private ImageView clearButton;
    private SearchActionListener actionListener;
    private Context context;

    public SafeBrowsingSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeBrowsingSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void submitSearch() {
        String input = searchField.getText().toString();
        // Empty input is ignored here, so the IME search key does nothing on an empty field.
        if (!TextUtils.isEmpty(input)) {
            if (actionListener != null) {
                actionListener.onSubmit();
            }
            UiUtils.hideKeyboard(context, searchField);
            // The SBRWWAA screen is started before this view hides, and the listener is told first
            // so it can react before the bar disappears.
            SBRWWAA.start(context, input);
            setVisibility(GONE);
        }
    }

    private void cancelSearch() {
        if (actionListener != null) {
            actionListener.onCancel();
        }
        setVisibility(GONE);
        UiUtils.hideKeyboard(getContext(), searchField);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // The same button cancels when the field is empty and submits otherwise, matching
                // the label set in onTextChanged.
                if (TextUtils.isEmpty(searchField.getText().toString())) {
                    cancelSearch();
                } else {
                    submitSearch();
                }
                break;

            case R.id.iv_clear:
                searchField.setText("");
                break;

            case R.id.view:
                cancelSearch();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
        }
        // Returns true for every action, including ones other than search, so the editor never
        // falls back to its default handling.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        searchField = (EditText) findViewById(R.id.et_search);
        searchField.setOnEditorActionListener(this);

        findViewById(R.id.view).setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setColorFilter(getResources().getColor(R.color.safe_browsing_bg));
        clearButton.setOnClickListener(this);

        actionButton = (TextView) findViewById(R.id.tv_action);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            actionButton.setText(R.string.safe_browsing_cancel);
            clearButton.setVisibility(INVISIBLE);
        } else {
            actionButton.setText(R.string.safe_browsing_search);
            clearButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Checks this view's own visibility rather than changedView's, so the watcher follows this
        // bar even when an ancestor's visibility changes.
        if (getVisibility() == VISIBLE) {
            if (searchField != null) {
                // Removing before adding keeps exactly one watcher registered when several
                // visibility changes arrive in a row.
                searchField.removeTextChangedListener(this);
                searchField.addTextChangedListener(this);
                UiUtils.watchLayout(getContext(), searchField);
            }
        } else {
            if (searchField != null) {
                searchField.removeTextChangedListener(this);
            }
        }
    }

    public void setOnActionListener(SearchActionListener listener) {
        actionListener = listener;
    }

    /**
     * Updates the button and clear icon itself because the watcher may not be attached while the
     * view is hidden.
     */
    public void setText(String oldQuery) {
        searchField.setText(oldQuery);
        if (TextUtils.isEmpty(oldQuery)) {
            actionButton.setText(R.string.safe_browsing_cancel);
            clearButton.setVisibility(INVISIBLE);
        } else {
            actionButton.setText(R.string.safe_browsing_search);
            // Selects the whole old query so that typing replaces it; for example, "news" selects
            // 0 to 4.
            searchField.setSelection(0, oldQuery.length());
            clearButton.setVisibility(VISIBLE);
        }
    }

    public interface SearchActionListener {
        void onSubmit();
        void onCancel();
    }
}
