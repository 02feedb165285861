/*
 * Lets the user edit a district and a street address, and sends both to the presenter when the
 * title bar's OK button is tapped. Tapping the district field parses an XML asset of countries,
 * provinces, cities and counties through MyHandler into nested lists. It then picks the lists for
 * the entry named by country and shows a three-column picker whose choice is written back into the
 * district field. Results come back as RxBus events: success saves the submitted values to shared
 * preferences and finishes with RESULT_OK, and an error dismisses the progress dialog and shows
 * the message.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.user.presenter.ChangeUserInformationPresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@Route(path = "/dmportal/user/AddressActivity")
public class AddressActivity extends BaseActivity<ChangeUserInformationPresenter> {
    /**
     * Starting values taken from the launching intent's extras during injection in onCreate;
     * initView copies them into the views.
     */
    @Autowired
    String userDistrict;
    @Autowired
    String userAddress;

    @BindView(R.id.title_bar_att_addr)
    CustomTitleBar titleBar;
    @BindView(R.id.district_att_addr)
    TextView district;
    @BindView(R.id.address_att_addr)
    EditText address;

    /**
     * Captured when OK is tapped, so the success handler saves exactly what was submitted even if
     * the fields change while the request runs.
     */
    private String myDistrict;
    private String myAddress;
    /**
     * Name looked up in the parsed country list to choose whose provinces fill the picker.
     */
    private String country = "China";

    /**
     * Element and attribute names read from string resources in initView; MyHandler matches tags
     * against them and uses the first four as map keys, so they must be set before sax2xml runs.
     */
    private String xmlCountry;
    private String xmlProvince;
    private String xmlCity;
    private String xmlCounty;
    private String xmlName;

    /**
     * Linked picker data: entry i of options2Items holds the cities of province i in
     * options1Items, and options3Items goes one level deeper in the same way.
     */
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // initView reads both the bound views and the injected extras, so it must run after
        // binding and injection.
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        String fileName = getString(R.string.address_file_name);

        xmlCountry = getString(R.string.address_country);
        xmlProvince = getString(R.string.address_province);
        xmlCity = getString(R.string.address_city);
        xmlCounty = getString(R.string.address_county);
        xmlName = getString(R.string.address_name);

        titleBar.setTitle(R.string.address)
                .getPaint()
                .setFakeBoldText(true);

        // throttleFirst passes the first tap and drops any others within 300 ms, so a double tap
        // cannot finish or submit twice.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        RxView.clicks(titleBar.addRightTextButton(R.string.ok, R.id.topbar_right_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(address.getWindowToken(),0);
                    myDistrict = district.getText().toString().trim();
                    myAddress = address.getText().toString().trim();
                    // The progress dialog stays up until one of the RxBus result handlers below
                    // runs.
                    progressHUD.show();
                    mPresenter.changeUserAddress(myDistrict, myAddress);
                });

        district.setText(userDistrict);
        address.setText(userAddress);

        RxView.clicks(district)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(address.getWindowToken(),0);
                    Map<String, Object> map;
                    // The asset is parsed again on every tap and closed after; if opening or
                    // parsing fails the error is logged and no picker is shown.
                    try (InputStream xml = getResources().getAssets().open(fileName)) {
                        map = sax2xml(xml);
                    } catch (Exception e) {
                        Log.e("initView:", e.getMessage(), e.getCause());
                        return;
                    }
                    // temp is the position of country in the country list, and that same position
                    // selects its lists in the province, city and county entries; the asset must
                    // contain that country, since indexOf gives -1 otherwise and get(-1) throws.
                    int temp = ((List) map.get(xmlCountry)).indexOf(country);
                    options1Items = (List<String>) ((List) map.get(xmlProvince)).get(temp);
                    options2Items = (List<List<String>>) ((List) map.get(xmlCity)).get(temp);
                    options3Items = (List<List<List<String>>>) ((List) map.get(xmlCounty)).get(temp);
                    // The callback receives the three selected column indices, used to index the
                    // same linked lists.
                    OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                        String tx = options1Items.get(options1)
                                + " " + options2Items.get(options1).get(option2)
                                + " " + options3Items.get(options1).get(option2).get(options3) + " ";
                        // Each part is followed by a space, so the last character is cut: with the
                        // selections "A", "B" and "C", "A B C " becomes "A B C".
                        tx = tx.substring(0, tx.length() - 1);
                        district.setText(tx);
                    }).build();
                    // Passing all three linked lists makes the second and third columns follow the
                    // selection in the columns before them.
                    pvNoLinkOptions.setPicker(options1Items, options2Items, options3Items);
                    pvNoLinkOptions.show();
                });
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("SUCCESSFUL_CHANGE_ADDRESS")
            })
    public void successfulChangeAddress(String s){
        // Saves the values captured at submit time rather than the fields' current text.
        SharedPreferencesUtil.getInstance()
                .setUserDistrict(myDistrict)
                .setUserAddress(myAddress);
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("ERROR_CHANGE_ADDRESS")
            })
    public void errorChangeAddress(String error){
        progressHUD.dismiss();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ChangeUserInformationPresenter getPresenter() {
        return new ChangeUserInformationPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    //解析省市区的XML数据
    public Map<String, Object> sax2xml(InputStream xml) throws Exception {
        // A new handler is used on each call, so no parsed data is carried between parses; parser
        // and stream errors go to the caller, which initView catches.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        MyHandler handler = new MyHandler();
        saxParser.parse(xml, handler);
        return handler.getXmlData();
    }

    /**
     * Builds four parallel nested lists, one per level, where each level's index path matches its
     * parent's. The counters record how many countries, provinces in the current country and
     * cities in the current province have been seen, so a count minus one is the index of the
     * current parent. For example, a city inside the second province of the first country is added
     * to city.get(0).get(1).
     */
    public class MyHandler extends DefaultHandler {
        private Map<String, Object> xmlData;
        private List<String> country;
        private List<List<String>> province;
        private List<List<List<String>>> city;
        private List<List<List<List<String>>>> county;
        private String tempString;
        /**
         * provinceSize resets when a new country starts and citySize when a new province starts,
         * so each counts children of the current parent only.
         */
        private int countrySize;
        private int provinceSize;
        private int citySize;

        @Override
        public void startDocument() throws SAXException {
            // Fresh lists for each document, so a reused handler starts empty.
            xmlData = new HashMap<>();
            country = new ArrayList<>();
            province = new ArrayList<>();
            city = new ArrayList<>();
            county = new ArrayList<>();
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            // The map is filled only when parsing ends, so getXmlData returns null until the
            // document has been read.
            xmlData.put(xmlCountry, country);
            xmlData.put(xmlProvince, province);
            xmlData.put(xmlCity, city);
            xmlData.put(xmlCounty, county);
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Each new country or province also appends empty lists at every deeper level, so the
            // index paths used by later children already exist.
            if (xmlCountry.equals(qName)) {
                country.add(attributes.getValue(xmlName));
                province.add(new ArrayList<>());
                city.add(new ArrayList<>());
                county.add(new ArrayList<>());
                countrySize++;
                provinceSize = 0;
            } else if (xmlProvince.equals(qName)) {
                // A province must sit inside a country element; with no country seen yet,
                // countrySize - 1 is -1 and get throws.
                province.get(countrySize - 1).add(attributes.getValue(xmlName));
                city.get(countrySize - 1).add(new ArrayList<>());
                county.get(countrySize - 1).add(new ArrayList<>());
                provinceSize++;
                citySize = 0;
            } else if (xmlCity.equals(qName)) {
                city.get(countrySize - 1).get(provinceSize - 1).add(attributes.getValue(xmlName));
                county.get(countrySize - 1).get(provinceSize - 1).add(new ArrayList<>());
                citySize++;
            } else if (xmlCounty.equals(qName)) {
                tempString = "";
            }
            super.startElement(uri, localName, qName, attributes);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Unlike the other levels, a county's name is its element text, taken from tempString
            // when the element closes.
            if (xmlCounty.equals(qName)) {
                county.get(countrySize - 1).get(provinceSize - 1).get(citySize - 1).add(tempString);
            }
            super.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // The parser may hand a county's text over in several calls, so each call appends to
            // tempString, which a county's start tag empties.
            tempString += new String(ch, start, length);
            super.characters(ch, start, length);
        }

        Map<String, Object> getXmlData() {
            return xmlData;
        }
    }
}
