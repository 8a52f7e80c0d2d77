/*
 * Collects a claimant's payout account (name, bank, ID type and number, account number, province,
 * city and branch) on one screen and submits it. onCreate reads the prefilled ResponseSetAccount
 * from GlobalParameter, builds the bank spinner, parses provinces and cities from an XML asset,
 * preselects the stored area and fills the fields through init. The submit button runs
 * uploadAccount, which copies the form into mReqSetAccountParam, validates it with checkInput and
 * the ID-card helpers, and shows a summary dialog. Confirming either sends the request through
 * addTask or, in simulate mode, shows a delayed success message. All spinner selection changes go
 * through onItemSelected, which rebuilds the city list and clears the branch field after a
 * spinner's first report.
 */
package com.draberia.agentcliaim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;
import com.draberia.data.DataSharedPre;
import com.draberia.data.GlobalParameter;
import com.draberia.net.MultiObjeReq;
import com.draberia.net.NetTask;
import com.draberia.services.pojo.Bank;
import com.draberia.services.request.RequestSetAccountUpload;
import com.draberia.services.response.ResponseSetAccount;
import com.draberia.services.response.ResponseUploadClimPic;
import com.draberia.utils.IDCardCheck;
import com.draberia.widgets.CommDialogExt;
import com.draberia.widgets.DTDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Acts as its own click, focus and selection listener, so onClick, onFocusChange and
 * onItemSelected each branch on the view id to tell the registered views apart.
 */
public class SetAccountActivity extends BaseAcivityWithTitle implements View.OnClickListener,
                View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

        /**
         * Prefilled account data read from GlobalParameter in onCreate. Its bankList.bank list
         * also backs the bank spinner, so spinner positions index straight into it.
         */
        private ResponseSetAccount mReturningSetAccount;
        /**
         * Request built up in stages: setDefaultArea sets areaCode, uploadAccount fills the rest
         * and sendRequest sets uploadFlag. It is created in onCreate before setDefaultArea runs,
         * because that method writes to it.
         */
        private RequestSetAccountUpload mReqSetAccountParam;
        /**
         * Request code matched in onActivityResult; a result with this code and RESULT_OK replaces
         * mCurSelectedOpenBank.
         */
        private static final int REQ_RESULT_BANKLIST = 100;
        /**
         * Branch picked through the bank-list result. While it is null, uploadAccount sends the
         * branch field as typed text with openBankCode "0" and inputType "1".
         */
        private Bank mCurSelectedOpenBank;

        /**
         * Parsed from the province asset. Index i here matches index i of mProvinceNameList and of
         * the province spinner, because both lists are filled in the same loop.
         */
        private ArrayList<Province> mProvinceList;
        private ArrayList<String> mProvinceNameList;
        /**
         * Province whose cities currently back the city spinner; uploadAccount refuses to continue
         * while it is null.
         */
        private Province mCurSelectedProvince;

        /**
         * Holds one province code and name with its cities as two parallel lists, where index j of
         * mCitysName and mCitysCode describe the same city. addCity is the only method that grows
         * them, and it adds to both, so they keep the same length.
         */
        public static class Province {
                String mProvinceCode;
                String mName;

                ArrayList<String> mCitysName;
                ArrayList<String> mCitysCode;

                public Province() {
                        mCitysName = new ArrayList<String>();
                        mCitysCode = new ArrayList<String>();
                }

                public ArrayList<String> getCitysName() {
                        return mCitysName;
                }

                public int getCityCount() {
                        return mCitysCode.size();
                }

                /**
                 * Falls back to an empty string for any index outside the list, e.g. -1 from a
                 * spinner with no selection, so callers get "" rather than an exception.
                 */
                public String getCityCode(int index) {
                        if (mCitysCode != null && index >= 0 && index < mCitysCode.size()) {
                                return mCitysCode.get(index);
                        }
                        return "";
                }

                public void addCity(String name, String code) {
                        mCitysName.add(name);
                        mCitysCode.add(code);
                }

                public String getProvinceCode() {
                        return mProvinceCode;
                }

                public void setProvinceCode(String key) {
                        mProvinceCode = key;
                }

                public String getName() {
                        return mName;
                }

                public void setName(String name) {
                        mName = name;
                }
        }

        /**
         * Pairs a city name with its code as public fields.
         */
        public static class CityInfo
        {
                public String mName;
                public String mCode;

                public CityInfo(String name,String code) {
                        mName = name;
                        mCode = code;
                }
        }


        /**
         * Case registration number from the intent extra card_reg_data. It goes into the request
         * as registNo, and its last six characters go into the simulated success message.
         */
        private String mRegisterNo;

        /**
         * Read from DataSharedPre on each submit press. It chooses between a real request and the
         * simulated success path, and onDestroy uses it to write the simulate status flags.
         */
        private boolean mIsSimulate = false;
        /**
         * Message template whose %s is filled with aTemBank by String.format when the simulated
         * upload finishes.
         */
        private String aTemStr = "";
        /**
         * Bank name captured in confirmUpload, so the simulated success message names the bank
         * that was confirmed.
         */
        private String aTemBank = "";
        /**
         * Last upload reply parsed in handleMessage; its rspDesc is shown to the user.
         */
        private ResponseUploadClimPic mResUpload;

        @SuppressWarnings("unchecked")
        @Override
        public void onCreate(Bundle savedInstanceState) {
                // The layout id is handed to the base class before its onCreate runs; the title
                // and the right-hand button text are set afterwards.
                super.initId(R.layout.set_account_view);
                super.onCreate(savedInstanceState);
                super.setTileName("赔款账号");
                mRight.setText("提交");
                // Missing or mistyped saved account data leaves mReturningSetAccount null. In that
                // case the alert is shown and the method returns after wiring only the back image,
                // because everything below reads from that object.
                if (null != GlobalParameter.get("KEY_SAVE_ACCOUNT")) {
                        Object key_save_account = GlobalParameter.get("KEY_SAVE_ACCOUNT");
                        if (key_save_account instanceof ResponseSetAccount) {
                                mReturningSetAccount = (ResponseSetAccount) GlobalParameter.get("KEY_SAVE_ACCOUNT");
                        } else {
                                showAlert("初始化定损明细错误!");
                        }
                } else {
                        showAlert("初始化定损明细错误!");
                }

                Handler aHander = new Handler();

                // Leaving through the title image clears the simulate_not_success flag before
                // finishing, the same as the back key in onKeyDown.
                mImageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                GlobalParameter.putboolean("simulate_not_success", false);
                                finish();
                        }
                });
                if (null == mReturningSetAccount) {
                        return;
                }

                mRight.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                                 // The simulate setting is read again on every press rather than
                                 // once in onCreate; both branches end up calling uploadAccount.
                                 mIsSimulate = DataSharedPre.getInstance().getIsSimulate(SetAccountActivity.this);
                                 if (mIsSimulate) {
                                         if (uploadAccount()) {
                                         } else {
                                         }
                                 } else {
                                         uploadAccount();
                                 }
                        }
                });

                mReqSetAccountParam = new RequestSetAccountUpload();

                mRegisterNo = getIntent().getStringExtra("card_reg_data");
                String ee = "";
                // Keeps the last six characters of the registration number, e.g. a number ending
                // in 123456 gives 123456. With no number the tail stays empty.
                if (null != mRegisterNo && mRegisterNo.length() > 0) {
                        ee = mRegisterNo.substring(mRegisterNo.length() - 6, mRegisterNo.length());
                }
                aTemStr = "尊敬的客户王明先生，经核定，您的报案尾号为"
                        + ee
                        + "的案件最终赔款将汇入您在%s的银行账户内，请注意查收！【人保财险】";

                ArrayList<Bank> bank = mReturningSetAccount.bankList.bank;

                // The bank spinner is filled before init runs, because init selects the stored
                // bank by its position in this same list.
                intBankList(mReturningSetAccount.bankList.bank);

                Document doc;
                // Any parse or I/O failure is only printed, which leaves mProvinceList null;
                // setDefaultArea and onItemSelected then skip province handling.
                try {
                        doc = getDocument("provinceList.xml");
                        mProvinceList = parseProvinceDocument(doc);
                } catch (SAXException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                }

                Spinner provinceList = (Spinner) findViewById(R.id.spinner_province);
                ArrayAdapter<String> adaptercitysname = new ArrayAdapter<String>(this,
                                                                android.R.layout.simple_spinner_item, mProvinceNameList);
                adaptercitysname.setDropDownViewResource(R.layout.own_simple_spinner_dropdown_item);
                // The adapter wraps mProvinceNameList, so spinner position i is province i of
                // mProvinceList.
                provinceList.setAdapter(adaptercitysname);
                provinceList.setOnItemSelectedListener(this);

                // Without a stored area code the screen starts on area 1100, which setDefaultArea
                // splits into province code 11.
                if (mReturningSetAccount.areaCode != null && mReturningSetAccount.areaCode.length() > 0) {
                        setDefaultArea(mReturningSetAccount.areaCode);
                } else {
                        setDefaultArea("1100");
                }
                EditText openBank = (EditText) findViewById(R.id.edit_branch);
                openBank.setOnClickListener(this);
                openBank.setOnFocusChangeListener(this);
                // Starts with no picked branch, so the stored branch name that init puts in the
                // field is treated as typed text unless a new branch is picked.
                mCurSelectedOpenBank = null;
                init(mReturningSetAccount);
                // The city spinner listener is attached last, after setDefaultArea and init have
                // set its adapter and selection.
                Spinner city = getSpinner(R.id.spinner_city);
                city.setOnItemSelectedListener(this);
        }

        /**
         * Back clears simulate_not_success and finishes. The key is consumed, so the default back
         * handling does not also run.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        GlobalParameter.putboolean("simulate_not_success", false);
                        finish();
                        return true;
                }
                return super.onKeyDown(keyCode, event);
        }

        /**
         * Expects a four-character area code whose first two characters are the province code,
         * e.g. 1100 gives province 11; other lengths are ignored and leave the request's areaCode
         * unchanged. It selects the matching province, and for a city whose cid equals the whole
         * code, ignoring case, it installs that province's city adapter and selects the city.
         * clickPosition is set as well, because the province spinner's own selection report later
         * runs onItemSelected, which rebuilds the city adapter and would otherwise put the city
         * back to position 0.
         */
        private void setDefaultArea(String areaCode) {
                if (areaCode == null || areaCode.length() != 4) {
                        return;
                }
                // The area code is stored before the province list is checked, so it reaches the
                // request even when no province matches or the asset failed to load.
                mReqSetAccountParam.areaCode = areaCode;
                String privinceCode = areaCode.substring(0, 2);

                if (mProvinceList == null) {
                        return;
                }

                for (int i = 0; i < mProvinceList.size(); i++) {
                        Province pv = mProvinceList.get(i);

                        // The loop does not stop at the first match, so with duplicate province
                        // codes the last matching province and city win.
                        if (pv.mProvinceCode != null && pv.mProvinceCode.equals(privinceCode)) {
                                Spinner provinceList = (Spinner) findViewById(R.id.spinner_province);
                                provinceList.setSelection(i, true);
                                mCurSelectedProvince = pv;
                                for (int j = 0; j < pv.getCityCount(); j++) {
                                        if (pv.getCityCode(j).equalsIgnoreCase(areaCode)) {
                                                Spinner cityList = (Spinner) findViewById(R.id.spinner_city);
                                                ArrayAdapter<String> adaptercitysname = new ArrayAdapter<String>(this,
                                                                                                android.R.layout.simple_spinner_item, pv
                                                                                                                                .getCitysName());
                                                adaptercitysname.setDropDownViewResource(R.layout.own_simple_spinner_dropdown_item);
                                                cityList.setAdapter(adaptercitysname);
                                                clickPosition = j;
                                                cityList.setSelection(j, true);
                                        }
                                }
                        }
                }

        }

        /**
         * Turns the province XML into Province objects. It reads the key and value attributes of
         * each province element and the cid and value attributes of each city element inside it.
         * mProvinceNameList is replaced on each call and filled in the same loop, so its names
         * line up with the returned list by index. A null document yields two empty lists, and an
         * absent attribute comes back from the DOM as an empty string.
         */
        private ArrayList<Province> parseProvinceDocument(Document doc) {
                ArrayList<Province> provinceList = new ArrayList<Province>();
                mProvinceNameList = new ArrayList<String>();
                if (doc == null) {
                        return provinceList;
                }
                // 取得节点列表
                NodeList provinceNodeList = doc.getElementsByTagName("province");

                for (int i = 0; i < provinceNodeList.getLength(); i++) {
                        Element provinceNode = (Element) provinceNodeList.item(i);

                        Province pv = new Province();
                        String key = provinceNode.getAttribute("key");
                        String value = provinceNode.getAttribute("value");
                        pv.setProvinceCode(key);
                        pv.setName(value);

                        mProvinceNameList.add(value);

                        // getElementsByTagName on the province element finds city elements
                        // anywhere beneath it, so only that province's cities are added.
                        NodeList cityNodeList = provinceNode.getElementsByTagName("city");

                        for (int j = 0; j < cityNodeList.getLength(); j++) {
                                Element cityNode = (Element) cityNodeList.item(j);
                                String cityCode = cityNode.getAttribute("cid");
                                String cityName = cityNode.getAttribute("value");
                                pv.addCity(cityName, cityCode);
                        }

                        provinceList.add(pv);
                }

                return provinceList;
        }

        /**
         * Parses the named file from the app's assets with a default DOM builder. A missing file
         * surfaces as IOException and malformed XML as SAXException, both of which the caller in
         * onCreate catches.
         */
        public Document getDocument(String xmlFileName) throws SAXException, IOException,
                                        ParserConfigurationException {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                // 指定解析器
                DocumentBuilder builder = factory.newDocumentBuilder();

                // 得到文档
                Document doc = builder.parse(getAssets().open(xmlFileName));

                return doc;
        }

        private EditText getEditText(int id) {
                EditText et = (EditText) findViewById(id);
                return et;
        }

        private Spinner getSpinner(int id) {
                Spinner sp = (Spinner) findViewById(id);
                return sp;
        }

        /**
         * 根据code，获取证件类型
         *
         */
        private String getData(String identifyType) {
                // Converts a one-based type code to its label, e.g. "03" parses to 3 and reads
                // entry 2 of the id_type array. This matches the code that uploadAccount builds
                // from the spinner position.
                int index = Integer.parseInt(identifyType);
                String[] rr = getResources().getStringArray(R.array.id_type);
                return rr[index - 1];
        }

        /**
         * Fills the form from the saved account: name, account number and branch are set only when
         * non-empty, and the name field gets the GBK byte-length filter. It also installs the
         * ID-type adapter, selects the stored ID type and sets the ID number. It then selects the
         * stored bank by matching bankCode against the bank list, stopping at the first match.
         */
        private void init(ResponseSetAccount setAccount) {
                if (null == setAccount) {
                        return;
                }

                if (null != setAccount.name && setAccount.name.length() > 0) {
                        getEditText(R.id.edit_name).setText(setAccount.name);
                        // The filter is attached after setText, so the prefilled name is not
                        // checked by it; later edits are.
                        getEditText(R.id.edit_name).setFilters(new InputFilter[]{inputFilter});
                }
                if (null != setAccount.banksCard && setAccount.banksCard.length() > 0) {
                        getEditText(R.id.edit_account).setText(setAccount.banksCard);
                }
                if (null != setAccount.openBankName && setAccount.openBankName.length() > 0) {
                        getEditText(R.id.edit_branch).setText(setAccount.openBankName);
                }

                Spinner spinner_id_type = (Spinner) findViewById(R.id.spinner_id_type);
                ArrayAdapter<CharSequence> adapter_sf = ArrayAdapter.createFromResource(this, R.array.id_type,

                android.R.layout.simple_spinner_item);
                adapter_sf.setDropDownViewResource(R.layout.own_simple_spinner_dropdown_item);
                spinner_id_type.setAdapter(adapter_sf);
                spinner_id_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View arg1, int index, long arg3) {

                        }

                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                });

                // 初始化证件类型
                if (null != setAccount.identifyType && setAccount.identifyType.length() == 2) {
                        try {
                                // Uses only the second character of the two-character code, e.g.
                                // "03" gives position 2. A non-number lands in the empty catch and
                                // keeps the default selection, and a position past the adapter's
                                // count is ignored.
                                Spinner spinner_id = getSpinner(R.id.spinner_id_type);
                                String pos = setAccount.identifyType.substring(1);
                                int posID = Integer.parseInt(pos);
                                int index = posID - 1;

                                int c = spinner_id.getAdapter().getCount();
                                if (index < c) {
                                        spinner_id.setSelection(index, true);
                                }
                        } catch (Exception e) { }
                }

                // 初始化证件号码
                if (null != setAccount.identifyCode && setAccount.identifyCode.length() > 0) {
                        getEditText(R.id.edit_id_no).setText(setAccount.identifyCode);
                }

                if (null != setAccount.bankCode && setAccount.bankCode.length() > 0) {
                        ArrayList<Bank> bankList = mReturningSetAccount.bankList.bank;
                        // Spinner positions line up with this list because intBankList built the
                        // spinner adapter from the same list in the same order.
                        for (int i = 0; i < bankList.size(); i++) {
                                Bank bank = bankList.get(i);
                                if (bank.bankCode != null && bank.bankCode.equals(setAccount.bankCode)) {
                                        getSpinner(R.id.spinner_bankname).setSelection(i, true);
                                        break;
                                }
                        }
                }
        }

        /**
         * Routes by length. A 15-character number is first converted by IDCardCheck.get15To18 and
         * the result is verified, an 18-character number is verified directly, and any other
         * length fails without calling IDCardCheck.
         */
        private boolean checkID(String identifyCode) {
                boolean isID = true;
                int a = identifyCode.length();
                String aStrEight = "";
                if (a == 15) {
                        aStrEight = IDCardCheck.get15To18(identifyCode);
                        isID = IDCardCheck.Verify(aStrEight);
                } else if (a == 18) {
                        isID = IDCardCheck.Verify(identifyCode);
                } else {
                        isID = false;
                }
                return isID;
        }

        /**
         * Shows each bank's bankName in list order, so spinner position i is bankList entry i. A
         * null list leaves the spinner untouched and spinnerBank unset.
         */
        private void intBankList(ArrayList<Bank> bankList) {
                if (bankList == null) {
                        return;
                }

                ArrayList<String> bankListString = new ArrayList<String>();
                for (int i = 0; i < bankList.size(); i++) {
                        bankListString.add(bankList.get(i).bankName);
                }

                spinnerBank = (Spinner) findViewById(R.id.spinner_bankname);
                ArrayAdapter<String> adapterBank = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                                                                bankListString);
                adapterBank.setDropDownViewResource(R.layout.own_simple_spinner_dropdown_item);
                spinnerBank.setAdapter(adapterBank);
                spinnerBank.setOnItemSelectedListener(this);
        }

        /**
         * Copies the form into mReqSetAccountParam and then validates it. It returns false when no
         * province is selected or checkInput rejects, and true once the confirmation dialog has
         * been shown, not when the upload finishes.
         */
        private boolean uploadAccount() {
                mReqSetAccountParam.name = getEditText(R.id.edit_name).getText().toString().trim();
                mReqSetAccountParam.registNo = mRegisterNo;

                int selectedPos = getSpinner(R.id.spinner_bankname).getSelectedItemPosition();
                // The selected position indexes the bank list directly, relying on the spinner
                // adapter that intBankList built from it.
                Bank bank = mReturningSetAccount.bankList.bank.get(selectedPos);
                mReqSetAccountParam.bankCode = bank.bankCode;
                mReqSetAccountParam.bankName = bank.bankName;

                // Builds a one-based type code with a leading zero, e.g. position 0 gives "01" and
                // position 2 gives "03", which is the form getData and init read back.
                mReqSetAccountParam.identifyType = "0" + (getSpinner(R.id.spinner_id_type).getSelectedItemPosition() + 1);

                mReqSetAccountParam.identifyCode = getEditText(R.id.edit_id_no).getText().toString().trim();
                mReqSetAccountParam.banksCard = getEditText(R.id.edit_account).getText().toString().trim();

                int selectedCityIndex = getSpinner(R.id.spinner_city).getSelectedItemPosition();

                if (mCurSelectedProvince != null) {
                        mReqSetAccountParam.province = mCurSelectedProvince.mProvinceCode;
                        // The city code comes from the current province at the city spinner's
                        // position; an invalid position yields "".
                        mCityCode = mCurSelectedProvince.getCityCode(selectedCityIndex);
                } else {
                        showAlert("还未选择省份！");
                        return false;
                }

                mReqSetAccountParam.city = mCityCode;

                // A picked branch sends its code with inputType "0"; otherwise the branch text is
                // sent as entered, with code "0" and inputType "1". Either way the name is read
                // again from the field, so edits made after picking are sent.
                if (mCurSelectedOpenBank != null) {
                        mReqSetAccountParam.openBankName = getEditText(R.id.edit_branch).getText().toString().trim();
                        mReqSetAccountParam.openBankCode = mCurSelectedOpenBank.bankCode;
                        mReqSetAccountParam.inputType = "0";
                } else {
                        mReqSetAccountParam.openBankName = getEditText(R.id.edit_branch).getText().toString().trim();
                        mReqSetAccountParam.openBankCode = "0";
                        mReqSetAccountParam.inputType = "1";
                }

                if (!checkInput()) {
                        return false;
                }
                confirmUpload();
                return true;
        }

        /**
         * Checks, in order, that the name is non-empty, that the ID number fits the selected ID
         * type, and that the account number is non-empty. The first failure shows an alert and
         * returns false.
         */
        private boolean checkInput() {
                if (null == mReqSetAccountParam.name || mReqSetAccountParam.name.length() == 0) {
                        showAlert("账号名称不能为空！");
                        return false;
                }

                if (null == mReqSetAccountParam.identifyCode || mReqSetAccountParam.identifyCode.length() == 0) {
                        showAlert("证件号码不能为空！");
                        return false;
                } else {

                if(mReqSetAccountParam.identifyCode != null)
                {
                        Spinner spinner_id_type = getSpinner(R.id.spinner_id_type);
                        // For an ArrayAdapter the item id equals the position, so positions 0 to 6
                        // select the per-type rules below, and any later position passes with no
                        // format check.
                        long identifyTypeID = spinner_id_type.getSelectedItemId();
                        // For the ID-card type, each checkCertiCode result gets its own message: 1
                        // wrong length, 2 bad birth date, 3 check digit, 4 exception, 5 not a
                        // valid card. A result of 0 still has to pass checkID, and the checkID
                        // test after the chain applies to every result that was not already
                        // rejected.
                        if (identifyTypeID == 0) {

                                if(2==checkCertiCode(mReqSetAccountParam.identifyCode)){
                                        showAlert("身份证生日格式不对");
                                        return false;
                                }
                                else if(3==checkCertiCode(mReqSetAccountParam.identifyCode)){
                                        showAlert("身份证校验位号不对");
                                        return false;
                                }else if(4==checkCertiCode(mReqSetAccountParam.identifyCode)){
                                        showAlert("身份证输入异常");
                                        return false;
                                }else if (5==checkCertiCode(mReqSetAccountParam.identifyCode)){
                                        showAlert("请输入正确的身份证");
                                        return false;
                                }else if (1==checkCertiCode(mReqSetAccountParam.identifyCode)) {
                                        showAlert("身份证号码位数不对");
                                        return false;
                                }else if (0==checkCertiCode(mReqSetAccountParam.identifyCode)) {
                                        if (!checkID(mReqSetAccountParam.identifyCode)) {
                                                showAlert("身份证号码不存在");
                                                return false;
                                        }
                                }



                                if (!checkID(mReqSetAccountParam.identifyCode)) {
                                        showAlert("身份证号码不存在");
                                        return false;
                                }

                        } else if (identifyTypeID == 1) {
                                // The other types only get a fixed length after trimming:
                                // household register 12, passport 12, officer card 8, driving
                                // licence 18, return permit 12 and Hong Kong/Macau ID 15
                                // characters.
                                if (mReqSetAccountParam.identifyCode.trim().length() != 12) {
                                        showAlert("户口簿号码位数不对");
                                        return false;
                                }

                        } else if (identifyTypeID == 2) {
                                if (mReqSetAccountParam.identifyCode.trim().length() != 12) {
                                        showAlert("护照号码位数不对");
                                        return false;
                                }

                        } else if (identifyTypeID == 3) {
                                if (mReqSetAccountParam.identifyCode.trim().length() != 8) {
                                        showAlert("军官证号码位数不对");
                                        return false;
                                }

                        } else if (identifyTypeID == 4) {
                                if (mReqSetAccountParam.identifyCode.trim().length() != 18) {
                                        showAlert("驾驶执照号码位数不对");
                                        return false;
                                }

                        } else if (identifyTypeID == 5) {
                                if (mReqSetAccountParam.identifyCode.trim().length() != 12) {
                                        showAlert("返乡证号码位数不对");
                                        return false;
                                }

                        } else if (identifyTypeID == 6) {
                                if (mReqSetAccountParam.identifyCode.trim().length() != 15) {
                                        showAlert("港澳身份证号码位数不对");
                                        return false;
                                }
                        }
                }
                }



                // The account number is checked last, so ID errors are reported before an empty
                // account number.
                if (null == mReqSetAccountParam.banksCard || mReqSetAccountParam.banksCard.length() == 0) {
                        showAlert("银行账号不能为空！");
                        return false;
                }
                return true;
        }

        /**
         * Shows a DTDialog with a fixed title, the given message and the given content view.
         * Confirming does nothing here, while cancelling dismisses the dialog and finishes the
         * passed activity.
         */
        public void showAertTip(final Activity context, String message,ViewGroup aViewGroup) {
                DTDialog.Builder builder = new DTDialog.Builder(context);
                builder.setContentView(aViewGroup);

                builder.setTitle("确认理赔")
                                .setMessage(message)
                                .setPositiveButton("确定",

                                                new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                })

                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                context.finish();
                                        }
                                }).create().show();
        }

        /**
         * Builds the summary shown before upload: seven label rows, paired by index with the
         * request values and the current province and city spinner text, are added to an inflated
         * empty layout. getData turns the type code back into its label. Even and odd rows get two
         * different background colours, so the rows alternate.
         */
        private void confirmUpload() {
                LayoutInflater inflater = getLayoutInflater();
                ViewGroup viewgroup = (ViewGroup) inflater.inflate(R.layout.empty_layout, null);

                String[] nameAarray = new String[] { "账户名称:", "银行名称:", "证件类型:",

                "证件号码:", "银行账号:", "省        份:", "城        市:" };

                String[] valueArray = new String[] { mReqSetAccountParam.name, mReqSetAccountParam.bankName,
                                                getData(mReqSetAccountParam.identifyType),
                                                mReqSetAccountParam.identifyCode, mReqSetAccountParam.banksCard,
                                                getSpinner(R.id.spinner_province).getSelectedItem().toString().trim(),
                                                getSpinner(R.id.spinner_city).getSelectedItem().toString().trim(),

                };

                // Saved here so the simulated success text names the bank the user confirmed.
                aTemBank = mReqSetAccountParam.bankName;

                // The count of 7 must match both arrays: a longer array would leave rows out and a
                // shorter one would throw.
                for (int i = 0; i < 7; i++) {
                        View view = inflater.inflate(R.layout.account_row, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                        tv_name.setText(nameAarray[i]);
                        tv_value.setText(valueArray[i]);
                        viewgroup.addView(view);
                        if (i % 2 == 0) {
                                view.setBackgroundColor(0xffefefef);
                        } else {
                                view.setBackgroundColor(0xffffffff);

                        }
                }
                showConfirmDialog(viewgroup);
        }

        /**
         * Confirming either sends the real request or, in simulate mode, shows a progress dialog.
         * In that mode, after 1000 ms on the inherited mHandler, it dismisses the progress dialog
         * and shows a success message with the bank name filled into aTemStr. Cancelling only
         * closes the dialog.
         */
        private void showConfirmDialog(View view) {
                AlertDialog  asd = new AlertDialog.Builder(this).setTitle("确认理赔上传账户？").setView(view)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                                if (!mIsSimulate) {
                                                        sendRequest();
                                                } else {
                                                        final ProgressDialog mDialog;
                                                        mDialog = new ProgressDialog(SetAccountActivity.this);
                                                        mDialog.setMessage("正在上传.....");
                                                        mDialog.show();

                                                        mHandler.postDelayed(new Runnable() {
                                                                public void run() {
                                                                        mDialog.dismiss();
                                                                        CommDialogExt.showAlertMessageSuccess(
                                                                                        SetAccountActivity.this,
                                                                                        getResources().getString(R.string.message_success),
                                                                                        String.format(aTemStr, aTemBank), "");
                                                                }
                                                        }, 1000);
                                                }
                                        }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                }).show();
        }

        /**
         * Marks the request with uploadFlag "0", hands it with this activity to MultiObjeReq, and
         * then queues it as a NetTask through the inherited addTask.
         */
        private void sendRequest() {
                Gson gson = new Gson();

                String jsonBa1 = gson.toJson(mReqSetAccountParam);

                mReqSetAccountParam.uploadFlag = "0";

                MultiObjeReq netAdapter = new MultiObjeReq(mReqSetAccountParam, this);
                NetTask tasker = new NetTask(netAdapter);
                addTask(tasker);

        }

        /**
         * Treats a message whose arg1 is 0 and whose obj is REQ_00014 as an upload reply. It sets
         * simple_is_success, parses the returnBean JSON into ResponseUploadClimPic and shows its
         * rspDesc. Every message, handled or not, is also passed to the base class.
         */
        @Override
        public boolean handleMessage(Message message) {
                if (message.arg1 == 0 && message.obj.equals("REQ_00014")) {
                        Bundle responseData = message.getData();
                        GlobalParameter.putboolean("simple_is_success", true);
                        String objRet = responseData.getString("returnBean");
                        Gson gson = new Gson();
                        mResUpload = gson.fromJson(objRet,
                                        ResponseUploadClimPic.class);

                        DTDialog.showAlertDialog(this, mResUpload.rspDesc,"提示");
                }
                return super.handleMessage(message);
        }

        /**
         * Registered on the branch field in onCreate. After the bank-spinner highlight check, it
         * clears focus from whichever view holds it, so a later focus on the branch field reports
         * to onFocusChange again.
         */
        public void onClick(View v) {

                if (v.getId() == R.id.spinner_bankname) {
                        getSpinner(R.id.spinner_bankname).setBackgroundDrawable(
                                                        getResources().getDrawable(R.drawable.register_spinner_xuan));

                }

                View view = getCurrentFocus();
                view.clearFocus();
        }

        /**
         * When the branch field gains focus, it recomputes mCityCode from the current province and
         * city position; with no province it shows an alert instead.
         */
        public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.spinner_bankname && hasFocus) {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_spinner_xuan));
                }

                if (v.getId() == R.id.edit_branch && hasFocus) {
                        Log.i("info", "editext focus----");
                        int selectedPos = getSpinner(R.id.spinner_bankname).getSelectedItemPosition();
                        ArrayList<Bank> bankList = mReturningSetAccount.bankList.bank;
                        Bank bank = mReturningSetAccount.bankList.bank.get(selectedPos);
                        int selectedCityIndex = getSpinner(R.id.spinner_city).getSelectedItemPosition();
                        if (mCurSelectedProvince != null) {
                                mCityCode = mCurSelectedProvince.getCityCode(selectedCityIndex);
                        } else {
                                showAlert("还未选择省份！");
                        }
                }
        }

        /**
         * A bank-list result with RESULT_OK stores the returned BankName and BankCode as the
         * picked branch and puts the name in the branch field. A cancelled result keeps the
         * earlier choice, and other request codes go to the base class.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (REQ_RESULT_BANKLIST == requestCode) {
                        if (resultCode == Activity.RESULT_OK) {
                                mCurSelectedOpenBank = new Bank();
                                mCurSelectedOpenBank.bankName = data.getStringExtra("BankName");
                                mCurSelectedOpenBank.bankCode = data.getStringExtra("BankCode");

                                getEditText(R.id.edit_branch).setText(mCurSelectedOpenBank.bankName);
                        }
                } else {
                        super.onActivityResult(requestCode, resultCode, data);
                }
        }

        /**
         * Last city code computed by uploadAccount or onFocusChange; empty until one of them runs.
         */
        String mCityCode = "";

        /**
         * For the province spinner, it makes the new province current, gives the city spinner that
         * province's names and selects clickPosition. It then resets clickPosition to 0, so later
         * province changes start at the first city.
         */
        public void onItemSelected(final AdapterView<?> arg0,

        View arg1, int arg2, long arg3) {

                if (arg0.getId() == R.id.spinner_province) {
                        Spinner cityList = (Spinner) findViewById(R.id.spinner_city);
                        cityList.requestFocus();

                        // A position past the parsed list, or a failed parse, leaves the current
                        // province and city adapter as they were.
                        if (mProvinceList != null && arg2 < mProvinceList.size()) {
                                mCurSelectedProvince = mProvinceList.get(arg2);
                                ArrayAdapter<String> adaptercitysname = new ArrayAdapter<String>(this,
                                                                android.R.layout.simple_spinner_item,
                                                                mCurSelectedProvince.getCitysName());
                                adaptercitysname.setDropDownViewResource(R.layout.own_simple_spinner_dropdown_item);
                                cityList.setAdapter(adaptercitysname);

                                cityList.setSelection(clickPosition, true);
                                clickPosition = 0;
                        }
                }

                // This runs for the province, city and bank spinners alike. Whenever the branch
                // field holds text, any new selection after a spinner's initial report clears it
                // and also clears the account number already stored in the request.
                boolean initialReport = mReportedSpinners.add(arg0.getId());
                EditText openBank = (EditText) findViewById(R.id.edit_branch);
                // HashSet.add returns true only the first time an id is seen, which marks the
                // initial report. Clearing banksCard here does not lose the account number,
                // because uploadAccount reads it again from its field before checking.
                if (!initialReport && openBank.getText().toString().trim().length() != 0) {
                        openBank.setText("");
                        mReqSetAccountParam.banksCard = "";
                }

        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }

        Dialog dlg;
        Window window;
        Spinner spinnerBank;
        /**
         * City position handed from setDefaultArea to the next province report in onItemSelected;
         * 0 means the first city.
         */
        int clickPosition = 0;
        /**
         * Ids of spinners that have already reported a selection; it only grows for the life of
         * the activity.
         */
        private final HashSet<Integer> mReportedSpinners = new HashSet<Integer>();

        /**
         * Limits the name field to 20 bytes in GBK, counting the whole current text plus the
         * incoming text. With ten Chinese characters at two bytes each the field is full, and more
         * input is dropped with a toast. With nineteen Latin letters, one more letter fits but a
         * Chinese character does not. An encoding error also drops the input.
         */
        InputFilter inputFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                int destCount;
                try {
                        destCount = dest.toString().getBytes("gbk").length;
                        int charCount = source.toString().getBytes("gbk").length;

                        if (destCount + charCount > 20) {
                                //输入的字节数已经大于20了，
                                Toast.makeText(SetAccountActivity.this, "长度是10位中文或者20位英文数字", Toast.LENGTH_LONG).show();
                                source = "";
                        } else if (source.length() < 1 && dend - dstart >= 1) {
                                //dest输入减少字符数量,删除操作
                                return "";
                        }
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        source = "";
                }
                return source;
        }
};

        /**
         * Computes a weighted sum over all 18 characters with the fixed weight table, counting an
         * uppercase X as 10 and failing on any other non-digit. It passes only when the sum mod 11
         * is 1; null, empty or non-18-length input fails.
         */
        public boolean checkIDParityBit(String id) {
                boolean result = false;
                if (id == null || "".equals(id)) {
                        return false;
                } else {
                        int[] integergerLeft = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
                        if (id.length() == 18) {
                                int valueLeft = 0;
                                for (int i = 0; i < 18; i++) {
                                        int res = 0;
                                        char at = id.charAt(i);
                                        if (at == 'X') {
                                                res = 10;
                                        } else {
                                                if (at > '9' || at < '0') {
                                                        return result;
                                                } else {
                                                        res = at - 48;
                                                }
                                        }
                                        valueLeft += res * integergerLeft[i];
                                }

                                if (valueLeft % 11 == 1) {
                                        result = true;
                                }
                        }

                }
                return result;
        }

        /**
         * Joins year, month and day and parses them strictly as yyyyMMdd, so an impossible date
         * such as month 02 day 30 fails instead of rolling into March.
         */
        public boolean checkDate(String y, String m, String d) {
                boolean result = false;
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                try {
                        String date = new StringBuilder(String.valueOf(y)).append(m).append(d).toString();
                        df.setLenient(false);
                        df.parse(date);
                        result = true;
                } catch (ParseException e) {
                }
                return result;
        }

        /**
         * Returns a result code: 1 for null or a length other than 15 or 18, 5 when the digit
         * check fails, 2 for a 15-digit number with an invalid date, 4 for any exception, and 0
         * otherwise. For 15 digits, characters 6-7 give the year after 19, 8-9 the month and 10-11
         * the day, e.g. 790412 reads as 1979-04-12. For 18 characters only the first 17 must be
         * digits, so a trailing X passes.
         */
        public int checkCertiCode(String certiCode)
        {
                int result = 5;//其他错误
                try {
                        if (certiCode == null
                                        || (certiCode.length() != 15 && certiCode.length() != 18))  {
                                result = 1;//证件号码位数不对
                                return result;
                        }

                        if (certiCode.length() == 15) {
                                // 15位身份证号码
                                if(!checkFigure(certiCode)){
                                        return result;
                                }
                                String y = "19" + certiCode.substring(6, 8);
                                String m = certiCode.substring(8, 10);
                                String d = certiCode.substring(10, 12);
                                if(!checkDate(y,m,d)){
                                        result = 2;//日期不对
                                        return result;
                                }
                        }
                        if (certiCode.length() == 18) {
                                // 18位身份证号码
                                if(!checkFigure(certiCode.substring(0, 17))){
                                        return  result;
                                }
                                String y = certiCode.substring(6, 10);
                                String m = certiCode.substring(10, 12);
                                String d = certiCode.substring(12, 14);
                        }
                        result = 0;//没有错误
                } catch (Exception e) {
                        result = 4;   //4 代表异常
                }
                return result;
        }

        /**
         * True exactly when checkCertiCode returns 0.
         */
        public boolean isIdCard(String certiCode){
                if(checkCertiCode(certiCode)==0){
                        return true;
                }
                return false;
        }

        /**
         * In simulate mode it records the review status and sets simulate_not_success to true.
         * Because this runs after finish, it replaces the false written by the back handlers once
         * a submit has turned simulate mode on.
         */
        @Override
        protected void onDestroy() {
                if (mIsSimulate) {
                        // 如果是模拟审核需要做状态
                        GlobalParameter.putString("save_type", "正在审核");
                        GlobalParameter.putboolean("simulate_not_success", true);
                }
                super.onDestroy();
        }

        /**
         * Fails on anything Long.parseLong rejects, such as a letter; the 15- and 17-character
         * inputs passed here fit within a long.
         */
        public boolean checkFigure(String certiCode){
                boolean result = false;
                try{
                        Long.parseLong(certiCode);
                        result = true;
                }catch (NumberFormatException err){
                }
                return result;
        }
}
