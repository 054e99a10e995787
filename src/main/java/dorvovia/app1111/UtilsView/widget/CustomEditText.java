/*
 * Builds its own layout in code: a title, a row with the EditText and an optional end icon, then a
 * row with the error text and the counter. A single text watcher ties the parts together. After
 * each edit it refreshes the counter, rechecks the rules while an error is shown, and passes the
 * text to doAfterTextChanged. Errors first appear only when isValid is called. Overriding
 * setOnClickListener turns the field into a non-focusable selection.
 */
package dorvovia.app1111.UtilsView.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import dorvovia.app1111.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A titled input field with an optional end icon, a character counter and validation rules. A
 * click listener turns it into a selection field that opens a picker instead of the keyboard.
 */
public class CustomEditText extends LinearLayout {

    /** Builds the counter text from the current length and the maximum. */
    public interface CounterFormatter {
        /**
         * Receives the view too, so a formatter can read its other state.
         */
        CharSequence format(CustomEditText view, int current, int max);
    }

    private final TextView titleView;
    private final EditText editText;
    private final ImageView endIcon;
    private final TextView errorView;
    private final TextView counterView;
    private final List<ErrorRule> rules = new ArrayList<>();
    private Function1<? super String, Unit> doAfterTextChanged;
    private CounterFormatter counterFormatter;
    private boolean showCounter;
    /**
     * Zero means no maximum. No length filter is set and the counter is left to setCounterText.
     */
    private int maxLength;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        editText = new EditText(context);
        endIcon = new ImageView(context);
        endIcon.setImageResource(android.R.drawable.ic_menu_mylocation);
        // Stays hidden until setEndIconClickListener gives it a listener.
        endIcon.setVisibility(GONE);
        LinearLayout inputRow = new LinearLayout(context);
        // Zero width with weight 1 gives the EditText all remaining width, leaving the icon at its
        // natural size.
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(endIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(ContextCompat.getColor(context, R.color.start_error_text));
        errorView.setVisibility(GONE);
        counterView = new TextView(context);
        counterView.setVisibility(GONE);
        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.addView(errorView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bottomRow.addView(counterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(bottomRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // The counter is updated before validation and the callback, so both see the new
                // count.
                updateCounter();
                // Once an error shows, each edit checks again so a fixed value clears it.
                if (errorView.getVisibility() == VISIBLE) isValid();
                // Runs on every change, including setText from code.
                if (doAfterTextChanged != null) doAfterTextChanged.invoke(s.toString());
            }
        });
    }

    public String getTitle() { return titleView.getText().toString(); }

    public void setTitle(String title) { titleView.setText(title); }

    public String getHint() {
        CharSequence hint = editText.getHint();
        return hint == null ? "" : hint.toString();
    }

    public void setHint(String hint) { editText.setHint(hint); }

    public String getText() { return editText.getText().toString(); }

    /**
     * Goes through the watcher, so it also recounts, rechecks a shown error and calls
     * doAfterTextChanged.
     */
    public void setText(String text) { editText.setText(text); }

    public EditText getEditText() { return editText; }

    public int getMaxLength() { return maxLength; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces every other InputFilter on the EditText. Typed, pasted or set text beyond the
        // maximum is cut off, and a maximum of 0 admits no text at all.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCounter();
    }

    public Function1<? super String, Unit> getDoAfterTextChanged() { return doAfterTextChanged; }

    public void setDoAfterTextChanged(Function1<? super String, Unit> doAfterTextChanged) {
        this.doAfterTextChanged = doAfterTextChanged;
    }

    public void setShowCounter(boolean showCounter) {
        this.showCounter = showCounter;
        counterView.setVisibility(showCounter ? VISIBLE : GONE);
        // Counts at once when the counter is turned on.
        updateCounter();
    }

    public void setCounterFormatter(CounterFormatter formatter) {
        counterFormatter = formatter;
        updateCounter();
    }

    /**
     * Meant for fields with no maximum. With a maximum and the counter shown, the next count
     * overwrites it.
     */
    public void setCounterText(CharSequence text) { counterView.setText(text); }

    /** Counts characters only when a maximum is set; otherwise the caller sets the counter. */
    private void updateCounter() {
        // A hidden counter is not updated, which is why setShowCounter counts again when it turns
        // the counter on.
        if (!showCounter || maxLength <= 0) return;
        int current = editText.length();
        // Example: with a maximum of 50 and 12 characters, the default text is "12/50".
        counterView.setText(counterFormatter != null
                ? counterFormatter.format(this, current, maxLength)
                : current + "/" + maxLength);
    }

    public void setValidationRules(List<ErrorRule> validationRules) {
        // The rules are copied, so later changes to the caller's list have no effect. An error
        // already shown stays until the next check.
        rules.clear();
        rules.addAll(validationRules);
    }

    /** Shows the message of the first failing rule; true when none fails. */
    public boolean isValid() {
        String text = getText();
        // Rules run in list order, and the first that reports an error decides the message.
        for (ErrorRule rule : rules) {
            if (rule.isError().invoke(text)) {
                errorView.setText(rule.getMessage());
                errorView.setVisibility(VISIBLE);
                return false;
            }
        }
        errorView.setVisibility(GONE);
        return true;
    }

    public void setEndIconClickListener(View.OnClickListener listener) {
        // A null listener hides the icon again.
        endIcon.setVisibility(listener == null ? GONE : VISIBLE);
        endIcon.setOnClickListener(listener);
    }

    /** A clickable field is a selection: the text opens the picker rather than the keyboard. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        // While a listener is set, the EditText cannot take focus, so a tap never opens the
        // keyboard. Passing null makes it focusable again.
        editText.setFocusable(listener == null);
        editText.setCursorVisible(listener == null);
        // The click is forwarded with this whole view as its source, so the listener sees the same
        // view whichever part was tapped.
        editText.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }
}
