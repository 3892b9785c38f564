/*
 * Lets the user pick an app language from a fixed list of eight, saves the choice in shared
 * preferences, then moves on to the main screen. onCreate builds the LanguageItem list, marks the
 * saved or first entry as selected, and hands that same list to LanguageAdapter. The adapter draws
 * one row per item and reports taps back through a callback. The callback and the Next button both
 * read and change the selected flags on that one shared list. Next stores the chosen code, applies
 * its locale, and starts MainActivity.
 */
package com.calrenor.finderandmetaldetector.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import core.DrawableIds;
import core.LayoutRes;
import core.StringRes;
import core.ViewIds;

public final class LanguageSelectionActivity extends AppCompatActivity {
    /**
     * Opened as the private AppPreferences file, which holds both selected_language and
     * app_language.
     */
    private SharedPreferences sharedPreferences;
    private RecyclerView recyclerView;
    private Button nextButton;
    private LanguageAdapter languageAdapter;
    private List<LanguageItem> languages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_language_selection);

        // The ArrayList wrapper makes a modifiable copy of the list. Display names come from
        // string resources, while the codes are the keys saved to preferences and passed to
        // Locale.
        languages = new ArrayList<>(Arrays.asList(
                new LanguageItem(getString(StringRes.english), "en", DrawableIds.flag_english, false),
                new LanguageItem(getString(StringRes.hindi), "hi", DrawableIds.flag_hindi, false),
                new LanguageItem(getString(StringRes.spanish), "es", DrawableIds.flag_spanish, false),
                new LanguageItem(getString(StringRes.french), "fr", DrawableIds.flag_french, false),
                new LanguageItem(getString(StringRes.portuguese), "pt", DrawableIds.flag_portuguese, false),
                new LanguageItem(getString(StringRes.indonesian), "in", DrawableIds.flag_indonesian, false),
                new LanguageItem(getString(StringRes.arabic), "ar", DrawableIds.flag_arabic, false),
                new LanguageItem(getString(StringRes.german), "de", DrawableIds.flag_german, false)));

        sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);

        recyclerView = findViewById(ViewIds.language_recycler_view);
        nextButton = findViewById(ViewIds.next_button);
        TextView titleText = findViewById(ViewIds.title_text);
        titleText.setText(getString(StringRes.select_language));
        nextButton.setText(getString(StringRes.next));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Restore the saved choice, or preselect the first language
        String selectedLanguage = sharedPreferences.getString("selected_language", "");
        // A saved code that matches no entry leaves every item unselected, so Next does nothing
        // until the user taps a row.
        if (selectedLanguage != null && selectedLanguage.length() != 0) {
            for (LanguageItem item : languages) {
                item.setSelected(item.getCode().equals(selectedLanguage));
            }
        } else {
            // With nothing saved, English at index 0 starts selected.
            languages.get(0).setSelected(true);
        }

        // The lambda reads the languageAdapter field only when a row is tapped, and by then the
        // assignment below has finished.
        languageAdapter = new LanguageAdapter(languages, position -> {
            // A tap that lands before the relayout has no position yet, and is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return Unit.INSTANCE;
            }
            // Clearing every flag before setting the tapped one leaves exactly one language
            // selected. notifyDataSetChanged then rebinds all rows, which hides the old check
            // mark.
            for (LanguageItem item : languages) {
                item.setSelected(false);
            }
            languages.get(position).setSelected(true);
            languageAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(languageAdapter);

        nextButton.setOnClickListener(view -> {
            LanguageItem selected = null;
            // Takes the first selected item. If none is selected, for example after an unmatched
            // saved code, the click is ignored.
            for (LanguageItem item : languages) {
                if (item.isSelected()) {
                    selected = item;
                    break;
                }
            }
            if (selected != null) {
                // apply writes asynchronously. The code is saved under selected_language so the
                // next onCreate restores it.
                sharedPreferences.edit().putString("selected_language", selected.getCode()).apply();
                applyLanguage(selected.getCode());
                startActivity(new Intent(this, MainActivity.class));
                // finish removes this screen, so Back from MainActivity does not return here.
                finish();
            }
        });
    }

    /**
     * Builds a Locale from the bare language code and makes it the JVM default. It then pushes the
     * locale into this activity's resources and records the code a second time under app_language.
     */
    private void applyLanguage(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        sharedPreferences.edit().putString("app_language", languageCode).apply();
    }

    /**
     * This is an inner, non-static class, so each adapter holds a reference to the activity. It
     * keeps the activity's list itself rather than a copy, so it sees the flag changes made by the
     * tap callback.
     */
    public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        private final List<LanguageItem> languages;
        private final Function1<Integer, Unit> onItemClick;

        public LanguageAdapter(List<LanguageItem> languages, Function1<Integer, Unit> onItemClick) {
            super();
            this.languages = languages;
            this.onItemClick = onItemClick;
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            LanguageItem item = languages.get(position);
            holder.getFlagImage().setImageResource(item.getFlagResource());
            holder.getLanguageName().setText(item.getName());
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when the selection moves.
            holder.getCheckImage().setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself. Passing parent
            // still lets the row's layout params be resolved.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_language, parent, false);
            return new LanguageViewHolder(view);
        }

        public final class LanguageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView flagImage;
            private final TextView languageName;
            private final ImageView checkImage;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                flagImage = itemView.findViewById(ViewIds.flag_image);
                languageName = itemView.findViewById(ViewIds.language_name);
                checkImage = itemView.findViewById(ViewIds.check_image);
                // Reports the holder's current adapter position rather than the one it was bound
                // at, so a recycled view reports the row it now shows.
                itemView.setOnClickListener(view -> onItemClick.invoke(getAdapterPosition()));
            }

            public final ImageView getCheckImage() {
                return checkImage;
            }

            public final ImageView getFlagImage() {
                return flagImage;
            }

            public final TextView getLanguageName() {
                return languageName;
            }
        }
    }

    /**
     * Only isSelected can change after construction.
     */
    public static final class LanguageItem {
        private final String name;
        private final String code;
        private final int flagResource;
        private boolean isSelected;

        public LanguageItem(String name, String code, int flagResource, boolean isSelected) {
            this.name = name;
            this.code = code;
            this.flagResource = flagResource;
            this.isSelected = isSelected;
        }

        public final String getCode() {
            return code;
        }

        public final int getFlagResource() {
            return flagResource;
        }

        public final String getName() {
            return name;
        }

        public final boolean isSelected() {
            return isSelected;
        }

        public final void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Equality compares all four fields, including isSelected, so toggling selection changes
         * whether two items are equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LanguageItem)) {
                return false;
            }
            LanguageItem item = (LanguageItem) other;
            if (!name.equals(item.name)) {
                return false;
            }
            if (!code.equals(item.code)) {
                return false;
            }
            if (flagResource != item.flagResource) {
                return false;
            }
            return isSelected == item.isSelected;
        }

        @Override
        public int hashCode() {
            // Fields are combined with the multiply-by-31 scheme, and the selection flag is added
            // last. So when only the flag differs, a selected item hashes to exactly one more than
            // an unselected one, e.g. h versus h + 1.
            int result = ((name.hashCode() * 31 + code.hashCode()) * 31 + Integer.hashCode(flagResource)) * 31;
            return result + (isSelected ? 1 : 0);
        }

        @Override
        public String toString() {
            return "LanguageItem(name=" + name + ", code=" + code + ", flagResource=" + flagResource + ", isSelected=" + isSelected + ")";
        }
    }
}
