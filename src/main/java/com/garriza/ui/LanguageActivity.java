/*
 * Lets the user pick the app's display language from three grids, applies the choice and restarts
 * the relevant screens. onCreate fills the middle grid synchronously from flagImageNames, then
 * getFlagInfo loads the popular and Indian grids asynchronously into the static
 * languageCategories. Each grid click, or the select button, stores a language code in the static
 * current_locale and opens a confirmation dialog. Confirming calls responseOnSecondBtn, which
 * persists the code, updates the Resources locale and moves on through restartApp. The fromSplash
 * flag switches the whole screen into first-launch mode: back and the up arrow are disabled, and
 * the next screen is LanguageGuideActivity instead of MainActivity.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.MyCustomDialog;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.JSONParser;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.LanguageAdapter;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class LanguageActivity extends BaseActivity implements CommonResourceCommunicator {

    public ImageView flagImage;
    public Button btn_select,btn_skip;
    public TextView popularText,availableText,indianText;
    public View blank_view;
    public GridView gridView1,gridView2,gridView3;
    public TextView default_lang_name;
    /**
     * Each entry serves twice: as a string resource name, and as a languageNames value that
     * gridView2 clicks turn back into a code. An entry missing from either place breaks that use.
     */
    public static String[] flagImageNames={"Afrikaans","Azerbaijani","English","German","Bengali","Belarusian","Bulgarian",
            "Bosnian","Catalan","Corsican","Arabic"};
    public LanguageAdapter languageAdapter1,languageAdapter2,languageAdapter3;
    MyCustomDialog myCustomDialog;
    /**
     * Static and filled only by getFlagInfo's success callback. The gridView1 and gridView3 click
     * handlers read it, so they rely on that load having succeeded.
     */
    static LanguageCategories languageCategories;
    private MySharedPreference mSharedPreferences;
    public ScrollView scrollView;
    public LinearLayout llSkip;
    /**
     * Maps a language code to an English name. The name is reused as a string resource name and,
     * lowercased with spaces removed, as a drawable name.
     */
    Map<String, String> languageNames = new HashMap<String, String>();
    public Boolean chk_dialog_src=false;
    private boolean fromSplash;
    /**
     * Static holder for the code chosen by the most recent click. It is read only when the dialog
     * is confirmed in responseOnSecondBtn.
     */
    static  String current_locale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored language is applied before setContentView, so the layout inflates with the
        // saved locale rather than the device one.
        setLanguage(MyUtils.getLanguageString(this));
        setContentView(R.layout.activity_language);

        mSharedPreferences = new MySharedPreference(this);

        // The launching intent must carry an extras bundle, or getExtras() returns null here. If
        // the "FromSplash" key is absent, fromSplash stays false.
        if(getIntent().getExtras().containsKey("FromSplash")) {
            fromSplash = getIntent().getExtras().getBoolean("FromSplash");
        }

        popularText = (TextView)findViewById(R.id.popular_languages);
        popularText.setFocusable(true);

        availableText = (TextView)findViewById(R.id.available_language);
        indianText = (TextView)findViewById(R.id.indian_language);

        gridView1 = (GridView) findViewById(R.id.first_gridView);
        gridView1.setFocusable(false);

        gridView2 = (GridView) findViewById(R.id.second_gridView);
        gridView2.setFocusable(false);

        gridView3 = (GridView) findViewById(R.id.third_gridView);
        gridView3.setFocusable(false);

        flagImage = (ImageView) findViewById(R.id.flag_image);
        default_lang_name = (TextView) findViewById(R.id.lang_name);

        // Reflection over the generated R.string class yields the name of every string resource in
        // the app.
        Field[] fld = R.string.class.getFields();
        String[] stringNames = new String[fld.length];

        for (int j = 0; j < fld.length; j++) {
            stringNames[j] = fld[j].getName();
        }

        Collection<String> flagNameList = new ArrayList<String>(Arrays.asList(flagImageNames));
        Collection<String> stringNameList = new ArrayList<String>(Arrays.asList(stringNames));

        // retainAll keeps only the flag names that also exist as string resources, in the same
        // order as flagImageNames.
        flagNameList.retainAll(stringNameList);
        Object[] ar = flagNameList.toArray();
        String[] intersection = new String[ar.length];
        for(int i=0; i<ar.length; i++){
            intersection[i] = (String) ar[i];
        }
        String[] flagDisplayNames=new String[intersection.length];
        for(int i=0;i<flagDisplayNames.length;i++){
            // Resolves each surviving name to its string id so the grid shows localized names. For
            // example, "German" becomes whatever R.string.German holds in the current locale.
            int id=getResources().getIdentifier(intersection[i], "string", getPackageName());
            flagDisplayNames[i]=getString(id);
        }
        Log.d("oncreateeee",Arrays.toString(flagDisplayNames));

        languageNames.put("af","Afrikaans");
        languageNames.put("sq","Albanian");
        languageNames.put("am","Amharic");
        languageNames.put("ar","Arabic");
        languageNames.put("hy","Armenian");
        languageNames.put("az","Azerbaijani");
        languageNames.put("eu","Basque");
        languageNames.put("be","Belarusian");
        languageNames.put("bn","Bengali");
        languageNames.put("bs","Bosnian");
        languageNames.put("bg","Bulgarian");
        languageNames.put("ca","Catalan");
        languageNames.put("ceb","Cebuano");
        languageNames.put("ny","Chichewa");
        languageNames.put("zh-CN","ChineseSimplified");
        languageNames.put("zh-TW","ChineseTraditional");
        languageNames.put("co","Corsican");
        languageNames.put("hr","Croatian");
        languageNames.put("cs","Czech");
        languageNames.put("da","Danish");
        languageNames.put("nl","Dutch");
        languageNames.put("en","English");
        languageNames.put("eo","Esperanto");
        languageNames.put("et","Estonian");
        languageNames.put("tl","Filipino");
        languageNames.put("fi","Finnish");
        languageNames.put("fr","French");
        languageNames.put("fy","Frisian");
        languageNames.put("gl","Galician");
        languageNames.put("ka","Georgian");
        languageNames.put("de","German");
        languageNames.put("el","Greek");
        languageNames.put("gu","Gujarati");
        languageNames.put("ht","Haitian");
        languageNames.put("ha","Hausa");
        languageNames.put("haw","Hawaiian");
        languageNames.put("iw","Hebrew");
        languageNames.put("hi","Hindi");
        languageNames.put("hmn","Hmong");
        languageNames.put("hu","Hungarian");
        languageNames.put("is","Icelandic");
        languageNames.put("ig","Igbo");
        languageNames.put("id","Indonesian");
        languageNames.put("ga","Irish");
        languageNames.put("it","Italian");
        languageNames.put("ja","Japanese");
        languageNames.put("jw","Javanese");
        languageNames.put("kn","Kannada");
        languageNames.put("kk","Kazakh");
        languageNames.put("km","Khmer");
        languageNames.put("ko","Korean");
        languageNames.put("ku","Kurdish");
        languageNames.put("ky","Kyrgyz");
        languageNames.put("lo","Lao");
        languageNames.put("la","Latin");
        languageNames.put("lv","Latvian");
        languageNames.put("lt","Lithuanian");
        languageNames.put("lb","Luxembourgish");
        languageNames.put("mk","Macedonian");
        languageNames.put("mg","Malagasy");
        languageNames.put("ms","Malay");
        languageNames.put("ml","Malayalam");
        languageNames.put("mt","Maltese");
        languageNames.put("mi","Maori");
        languageNames.put("mr","Marathi");
        languageNames.put("mn","Mongolian");
        languageNames.put("my","Myanmar");
        languageNames.put("ne","Nepali");
        languageNames.put("no","Norwegian");
        languageNames.put("ps","Pashto");
        languageNames.put("fa","Persian");
        languageNames.put("pl","Polish");
        languageNames.put("pt","Portuguese");
        languageNames.put("pa","Punjabi");
        languageNames.put("ro","Romanian");
        languageNames.put("ru","Russian");
        languageNames.put("sm","Samoan");
        languageNames.put("gd","Scots Gaelic");
        languageNames.put("sr","Serbian");
        languageNames.put("st","Sesotho");
        languageNames.put("sn","Shona");
        languageNames.put("sd","Sindhi");
        languageNames.put("si","Sinhala");
        languageNames.put("sk","Slovak");
        languageNames.put("sl","Slovenian");
        languageNames.put("so","Somali");
        languageNames.put("es","Spanish");
        languageNames.put("su","Sundanese");
        languageNames.put("sw","Swahili");
        languageNames.put("sv","Swedish");
        languageNames.put("tg","Tajik");
        languageNames.put("ta","Tamil");
        languageNames.put("te","Telugu");
        languageNames.put("th","Thai");
        languageNames.put("tr","Turkish");
        languageNames.put("uk","Ukrainian");
        languageNames.put("ur","Urdu");
        languageNames.put("uz","Uzbek");
        languageNames.put("vi","Vietnamese");
        languageNames.put("cy","Welsh");
        languageNames.put("xh","Xhosa");
        languageNames.put("yi","Yiddish");
        languageNames.put("yo","Yoruba");
        languageNames.put("zu","Zulu");

        String languageTitle=getResources().getString(R.string.language);

        // On first launch the title is a fixed English literal; otherwise it comes from the
        // localized R.string.language.
        if(fromSplash){
            showActionBar("Select a language");
        }else {
            showActionBar(languageTitle);
        }

        // The default locale's language must be a key in languageNames, or langname is null and the next
        // line throws. Legacy and Chinese codes are first turned into the keys used by languageNames.
        String key=   java.util.Locale.getDefault().getLanguage();
        if ("in".equals(key)) {
            key = "id";
        } else if ("ji".equals(key)) {
            key = "yi";
        } else if ("zh".equals(key)) {
            key = "TW".equals(java.util.Locale.getDefault().getCountry()) ? "zh-TW" : "zh-CN";
        }
        String langname=languageNames.get(key);
        // Builds the drawable name from the English name. For example, "ChineseSimplified" becomes
        // "chinesesimplified" and "Scots Gaelic" becomes "scotsgaelic".
        String imagename=langname.replaceAll("\\s+","").toLowerCase();
        int imgid=getResources().getIdentifier(imagename, "drawable", getPackageName());

        flagImage.setImageResource(imgid);

        // The string lookup uses the name unchanged, so the resource must be named exactly like
        // the languageNames value.
        int textid=getResources().getIdentifier(langname, "string", getPackageName());
        default_lang_name.setText(textid);

        btn_select=(Button)findViewById(R.id.btn_select_lang);
        btn_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("onclick","called");

                // Uses the current default language, so confirming the dialog from this button
                // reapplies the present locale.
                current_locale=  java.util.Locale.getDefault().getLanguage();
                showDialogForLangChange();
        }

        });

        // Starts the asynchronous load for grids 1 and 3. Grid 2 is set up immediately below
        // without waiting for it.
        getFlagInfo();

        languageAdapter2=new LanguageAdapter(LanguageActivity.this, flagDisplayNames, flagImageNames);
        gridView2.setAdapter(languageAdapter2);
        setDynamicHeight(gridView2);

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // getActualFlagName is a languageNames value, which is turned back into a language code
            // here.
            String flag_name =languageCategories.getPopularLanguages().get(position).getActualFlagName();
            chk_dialog_src=true;
            // The stored value is a code such as "hi", because setLocaleLanguage later splits it
            // into a Locale.
            current_locale=getLanguageKey(flag_name);

            Log.d("onclickitemvalue",current_locale );

                showDialogForLangChange();
            }
        });

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes flagImageNames directly. For example, position 3 gives
            // "German", which getLanguageKey turns into "de".
            String flag_name = flagImageNames[position];
            chk_dialog_src=true;
            current_locale = getLanguageKey(flag_name);
            showDialogForLangChange();
        }
    });

     gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

             String flag_name =languageCategories.getIndianLanguages().get(position).getActualFlagName();
             String set_language=getLanguageKey(flag_name);
             chk_dialog_src=true;
             current_locale=getLanguageKey(flag_name);
             showDialogForLangChange();

         }
     });

        // On first launch, permissions are requested when camera or write storage is not
        // granted. If both are granted, nothing is requested.
        if (fromSplash) {
            // Only CAMERA and WRITE_EXTERNAL_STORAGE are checked, but a request under code 101
            // asks for all four permissions listed.
            int isPermitted1= ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.CAMERA);

            int isPermitted2= ActivityCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(isPermitted1 != PackageManager.PERMISSION_GRANTED || isPermitted2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LanguageActivity.this,
                        new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO}, 101);
            }

        }

    }

    /**
     * On success, the response string is parsed into categories and passed to setUpGrid1and3. A
     * JSONException is only logged, which leaves grids 1 and 3 in their initial state. On failure,
     * both the popular and the Indian sections are hidden.
     */
    public void getFlagInfo() {
        DataSource dataSource = new DataSource(this);

        dataSource.getLanguageData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    languageCategories = JSONParser.parseLocalizationData(new JSONObject((String) object));
                    setUpGrid1and3(languageCategories);
                    return;
                } catch (JSONException jsonException) {

                    Log.d("error",String.valueOf(jsonException));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("onfailure","onfailure is called");
                popularText.setVisibility(View.GONE);
                gridView1.setVisibility(View.GONE);
                indianText.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Each non-empty list gets its display names resolved from the string resource named by
     * getActualFlagName, then gets an adapter and a fitted height. An empty list, or a null
     * categories object, hides that section's heading and grid instead.
     */
    public void setUpGrid1and3(LanguageCategories categories){

        if(categories!=null){

            if(categories.getPopularLanguages().size()!=0){
                for(int i=0;i<categories.getPopularLanguages().size();i++ ){
                    int id=getResources().getIdentifier(categories.getPopularLanguages().get(i).getActualFlagName(), "string", getPackageName());
                    categories.getPopularLanguages().get(i).setFlagDisplayName(getString(id));
                }
                languageAdapter1=new LanguageAdapter(getApplicationContext(), categories.getPopularLanguages());
                gridView1.setAdapter(languageAdapter1);
                setDynamicHeight(gridView1);
            }else{
                popularText.setVisibility(View.GONE);
                gridView1.setVisibility(View.GONE);

            }

            if(categories.getIndianLanguages().size()!=0){
                for(int i=0;i<categories.getIndianLanguages().size();i++ ){
                    int id=getResources().getIdentifier(categories.getIndianLanguages().get(i).getActualFlagName(), "string", getPackageName());
                    categories.getIndianLanguages().get(i).setFlagDisplayName(getString(id));
                }


                languageAdapter3=new LanguageAdapter(getApplicationContext(), categories.getIndianLanguages());
                gridView3.setAdapter(languageAdapter3);
                setDynamicHeight(gridView3);
            }else{
                indianText.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);

            }

        }else{
            popularText.setVisibility(View.GONE);
            gridView1.setVisibility(View.GONE);
            indianText.setVisibility(View.GONE);
            gridView3.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes a grid from the height of its first item, so the adapter must hold at least one item,
     * because getView(0, ...) is called unconditionally.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }

        int items = gridViewAdapter.getCount();

        View listItem = gridViewAdapter.getView(0, null, gridView);
        // A spec value of 0 is MeasureSpec.UNSPECIFIED with size 0, so the item reports its
        // natural height.
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredHeight();

        // grow the height by one item height per 2.8 items
        double b=(double)items;
        if( b >= 2.8 ){
            // Worked example: 7 items give 7/2.8 = 2.5, plus 1 is 3.5, and the cast to int gives
            // 3, so the height becomes three item heights. With 2 items the branch is skipped and
            // the height stays one item.
            totalHeight *= (int) ((float) (b / 2.8d) + 1);
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight ;
        gridView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the home and up affordances that showActionBar enabled, so a first-launch user
        // cannot leave without choosing.
        if (fromSplash) {
            ActionBar ab = getSupportActionBar();
            ab.setHomeButtonEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // On first launch back does nothing; the screen can only be left by confirming a language.
        if (!fromSplash) {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing the up arrow through onBackPressed means it is blocked on first launch
                // as well.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Reverse lookup over languageNames. It returns null when no value equals s. If several keys shared
     * a value, the one seen last in HashMap order would win.
     */
    public String getLanguageKey(String s){
        String key = null;

        Map<String, String> map = languageNames;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null s never equals any value, so the method returns null for it.
            if(entry.getValue().equals(s)){
                key=entry.getKey();
            }
        }
        return key;
    }



    /**
     * Only the title and text differ between first launch and later visits. Choosing the first,
     * "no", button just dismisses the dialog through responseOnFirstBtn; choosing the second
     * applies current_locale through responseOnSecondBtn.
     */
    private void showDialogForLangChange() {
        if (fromSplash) {
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.first_launch_language_dialog_title),
                    getResources().getString(R.string.first_launch_language_dialog_text),
                    getResources().getString(R.string.language_dialog_no),
                    getResources().getString(R.string.language_dialog_yes),false);
        } else {
            myCustomDialog = new MyCustomDialog(LanguageActivity.this, getResources().getString(R.string.language_dialog_title),
                    getResources().getString(R.string.language_dialog_text),
                    getResources().getString(R.string.language_dialog_no),
                    getResources().getString(R.string.language_dialog_yes),false);
        }
        myCustomDialog.show();

    }

    /**
     * The code is applied to Resources and persisted through MyUtils and CampUtils before
     * restartApp. The restarted screens read the stored value back in onCreate and onResume.
     */
    public void setLocaleLanguage(String localeData){
        setLanguage(localeData);
        MyUtils.setLanguageStrings(this, localeData);
        CampUtils.setLanguageStrings(this, localeData);
        restartApp();
    }

    public void setLanguage(String languageType)
    {
        String[] parts = languageType.split("-");
        // A code containing a hyphen becomes language plus country: "zh-TW" gives new Locale("zh",
        // "TW"). A plain code such as "en" gives new Locale("en").
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(languageType);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Changes the configuration of this context's Resources in place, so strings fetched
        // afterward use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * On first launch the flow goes on to LanguageGuideActivity, which hands on to HelpActivity.
     * Otherwise MainActivity is started fresh so every screen picks up the new locale.
     */
    public void restartApp() {
        Intent intent;
        if (fromSplash) {
            intent = new Intent(getApplicationContext(), LanguageGuideActivity.class);
            // The extra is written as "fromSplash", the key LanguageGuideActivity reads, while
            // this activity reads "FromSplash".
            intent.putExtra("fromSplash", fromSplash);
            intent.putExtra("title", getResources().getString(R.string.help));
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The last setFlags call replaces the earlier ones, so the intent ends up with
            // NEW_TASK and CLEAR_TASK.
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the stored language each time the screen returns, because another screen may
        // have changed the Resources locale.
        setLanguage(MyUtils.getLanguageString(this));
        availableText.setFocusable(true);

        // The DataHolder flag is consumed once: it is reset before finishing, so later resumes are
        // not affected.
        if(DataHolder.getInstance().isFinishLoginActivity()){
            DataHolder.getInstance().setFinishLoginActivity(false);
            finish();
        }
    }

    @Override
    public void responseOnFirstBtn() {
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        // Both preference flags are written before setLocaleLanguage, because restartApp finishes
        // this activity.
        mSharedPreferences.setLanguageCounter(true);


        mSharedPreferences.setIsLanguageAlreadyLaunched(true);
        setLocaleLanguage(current_locale);
        myCustomDialog.dismiss();

    }

    /**
     * Creates the language folder under MyUtils.getLocalPath() when it is missing. In both
     * branches the language is then passed on to downloadLangSpecificContent.
     */
    private void checkLangFolderExists(String language){
        String languageFolderPath = MyUtils.getLocalPath() + "language";
        if (languageFolderPath != null) {
            File languageFolder = new File(languageFolderPath);
            if (!languageFolder.exists()) {
                Log.d("languageFolderPath", "not Exists");
                languageFolder.mkdirs();
                downloadLangSpecificContent(language);
            } else {
                Log.d("languageFolderPath", "already Exists");
                downloadLangSpecificContent(language);
            }
        }
    }

    /**
     * Currently only logs the selected language.
     */
    private void downloadLangSpecificContent(String language){

        Log.d("languageSelected",language);

    }

    /**
     * Turns on the title and up arrow. On first launch onCreateOptionsMenu switches the home and
     * up settings off again.
     */
    public void showActionBar(String title) {
        ActionBar ab2 = getSupportActionBar();
        ab2.setDisplayShowHomeEnabled(true);
        ab2.setDisplayShowTitleEnabled(true);
        ab2.setDisplayHomeAsUpEnabled(true);
        ab2.setTitle(title);
    }



}
