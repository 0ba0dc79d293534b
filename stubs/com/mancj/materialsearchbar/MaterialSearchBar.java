// Replacement of MaterialSearchBar (com.github.mancj:MaterialSearchBar, not served here): a search field whose
// keyboard search action confirms its text, a button that asks for the suggestions list, a close button while
// searching, and a custom suggestions list shown below the field.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mancj.materialsearchbar.adapter.SuggestionsAdapter;

public class MaterialSearchBar extends LinearLayout {
    public static final int BUTTON_SPEECH = 2;
    public static final int BUTTON_BACK = 3;

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private final ImageButton backButton;
    private final RecyclerView suggestionsList;
    private SuggestionsAdapter<?, ?> adapter;
    private OnSearchActionListener listener;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout row = new LinearLayout(context);
        backButton = button(context, android.R.drawable.ic_menu_close_clear_cancel, BUTTON_BACK);
        backButton.setVisibility(GONE);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The hint is fixed here. This stub reads none of MaterialSearchBar's own layout
        // attributes from attrs, unlike the library, which applies them.
        searchEdit.setHint(android.R.string.search_go);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onSearchConfirmed(searchEdit.getText());
            }
            return true;
        });
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !searchEnabled) {
                searchEnabled = true;
                backButton.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onSearchStateChanged(true);
                }
            }
        });
        row.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(button(context, android.R.drawable.arrow_down_float, BUTTON_SPEECH));
        row.addView(backButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        suggestionsList.setVisibility(GONE);
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private ImageButton button(Context context, int icon, int code) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackground(null);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonClicked(code);
            }
        });
        return button;
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    public void setCustomSuggestionAdapter(SuggestionsAdapter<?, ?> adapter) {
        this.adapter = adapter;
        suggestionsList.setAdapter(adapter);
    }

    /** Bounds the kept search history; this replacement keeps no history, so there is nothing to bound. */
    public void setMaxSuggestionCount(int count) {
    }

    public void showSuggestionsList() {
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        suggestionsList.getLayoutParams().height = (int) (adapter.getItemCount() * adapter.getSingleViewHeight() * density);
        suggestionsList.setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
        suggestionsList.requestLayout();
    }

    public void clearSuggestions() {
        if (adapter != null) {
            adapter.clearSuggestions();
        }
        suggestionsList.setVisibility(GONE);
    }

    public void closeSearch() {
        clearSuggestions();
        searchEdit.setText("");
        searchEdit.clearFocus();
        backButton.setVisibility(GONE);
        if (searchEnabled) {
            searchEnabled = false;
            if (listener != null) {
                listener.onSearchStateChanged(false);
            }
        }
    }

    @Override
    public void clearFocus() {
        searchEdit.clearFocus();
        super.clearFocus();
    }
}
