package com.pelnenex.ebusiness.tzlmteam.business.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenex.ebusiness.tzlmteam.BaseComponents.PDDBaseActivity;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;

public class SearchInputActivity extends PDDBaseActivity {

    private EditText editText;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Scans from the last character back and stops at the first non-digit: "12345" is true and
     * "123 " is false. An empty string is true because the loop never runs, so callers check for
     * empty input first. Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public boolean isNumeric(String str){
        for (int i = str.length();--i>=0;){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);
        editText = findViewById(R.id.searchEditText);
        //注册一个编辑框，并且设置一个回车键
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the tap path, this text is not trimmed, so " 123" fails isNumeric and
                    // is searched as a keyword.
                    String keyword = editText.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        // Returning true marks the search action as handled even though nothing is
                        // started.
                        return true;
                    }
                    // The detail screen opens on top and this screen stays open, unlike the
                    // keyword search path.
                    if (isNumeric(keyword)){
                        Toast.makeText(SearchInputActivity.this,"发现商品，跳转到详情页",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SearchInputActivity.this, DetailActivity.class);
                        intent.putExtra("goods_id", keyword.trim());
                        SearchInputActivity.this.startActivity(intent);
                        return true;
                    }
                    // The prefix check is case-sensitive, and a link without a goods_id falls
                    // through to a keyword search for the whole link.
                    if (keyword.startsWith("http")){
                        Toast.makeText(SearchInputActivity.this,"发现商品，跳转到详情页",Toast.LENGTH_SHORT).show();
                        Uri uri = Uri.parse(keyword);
                        String goodsID = uri.getQueryParameter("goods_id");
                        if (goodsID != null && goodsID.length() > 0){
                            Intent intent = new Intent(SearchInputActivity.this, DetailActivity.class);
                            intent.putExtra("goods_id", goodsID);
                            SearchInputActivity.this.startActivity(intent);
                            return true;
                        }
                    }
                    String keyUrl = "pyyhh://categorydetail?opt_id=-1&keyword=" + Uri.encode(keyword);
                    Intent intent = new Intent(SearchInputActivity.this, SearchActivity.class);
                    intent.putExtra("url", keyUrl);
                    SearchInputActivity.this.startActivity(intent);
                    // Finishing here means Back from the results skips this input screen.
                    SearchInputActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
        // Uses the configured text only when the config exists and its text_2 is non-empty;
        // otherwise it uses the string resource.
        if (AppDataKeeper.getInstance().getShowTextConfig() != null && !StringUtils.isEmpty(AppDataKeeper.getInstance().getShowTextConfig().getText_2())) {
            editText.setHint(AppDataKeeper.getInstance().getShowTextConfig().getText_2());
        } else {
            editText.setHint(getString(R.string.search_coupon_hint));
        }

        findViewById(R.id.searchTextView).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed before the checks, so surrounding spaces do not stop a numeric id from
                // matching.
                String keyword = editText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                if (isNumeric(keyword)){
                    Toast.makeText(SearchInputActivity.this,"发现商品，跳转到详情页",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SearchInputActivity.this, DetailActivity.class);
                    intent.putExtra("goods_id", keyword.trim());
                    SearchInputActivity.this.startActivity(intent);
                    return;
                }
                if (keyword.startsWith("http")){
                    Uri uri = Uri.parse(keyword);
                    String goodsID = uri.getQueryParameter("goods_id");
                    if (goodsID != null && goodsID.length() > 0){
                        Toast.makeText(SearchInputActivity.this,"发现商品，跳转到详情页",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SearchInputActivity.this, DetailActivity.class);
                        intent.putExtra("goods_id", goodsID);
                        SearchInputActivity.this.startActivity(intent);
                        return;
                    }
                }
                String keyUrl = "pyyhh://categorydetail?opt_id=-1&keyword=" + Uri.encode(keyword);
                Intent intent = new Intent(SearchInputActivity.this, SearchActivity.class);
                intent.putExtra("url", keyUrl);
                SearchInputActivity.this.startActivity(intent);
                SearchInputActivity.this.finish();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchInputActivity.this.finish();
            }
        });
        // The field takes focus so the keyboard has a target as soon as the screen opens.
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this.editText, 0);
        // The soft input mode also asks the system to show the keyboard whenever this window gains
        // focus, alongside the direct showSoftInput request.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
