/*
 * A search-bar module that inflates site_search_bar and sets up a single-line EditText. It passes
 * every real text change to a SiteSearchBarCallback and caps the input at 36 GBK bytes. create
 * must run before clearSearchText, because create builds mView and then finds mSearch in it.
 */
package com.ralbera.storewalker.ui.site;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.ui.BaseModule;

/**
 * 定义输入框
 */
public class SiteSearchBar extends BaseModule {

  public interface SiteSearchBarCallback {
    public void onTextChange(String text);

  }

  private SiteSearchBarCallback mCallback;
  private EditText mSearch;

  public SiteSearchBar(Context context) {
    super(context);
  }

  @Override
  protected int getViewResId() {
    return R.layout.site_search_bar;
  }

  protected int getEditHintResId() {
    return R.string.visit_search_address;
  }

  protected int getSearhEditTextResId() {
    return R.id.search;
  }

  /**
   * The order matters here: createView must supply mView before initElements looks up the
   * EditText, and the listener and filter need mSearch to exist.
   */
  public View create(SiteSearchBarCallback callback) {
    mCallback = callback;

    createView();
    initElements();
    initSearchEditText();

    return mView;
  }

  /**
   * 初始化单行输入框
   */
  protected void initElements() {

    mSearch = (EditText) mView.findViewById(getSearhEditTextResId());
    // The bar fills its parent's width and wraps its height whatever container it is added to.
    mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mSearch.setSingleLine();
    mSearch.setEllipsize(TextUtils.TruncateAt.END);
    mSearch.setMaxLines(1);
  }

  /**
   * 输入框监听及长度限制
   */
  protected void initSearchEditText() {
    // 输入框监听
    mSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Calls with no inserted and no removed characters are skipped. Clearing non-empty text,
        // as in clearSearchText, still reports an empty string.
        if (mCallback != null && s != null && (count > 0 || before > 0)) {

          mCallback.onTextChange(s.toString());

        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    InputFilter filter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

          // Lengths are counted in GBK bytes, where a common Chinese character takes two. With 30
          // bytes already present, pasting four Chinese characters adds 8 bytes and reaches 38,
          // which is over 36, so the whole insertion is dropped.
          int desLen = dest.toString().getBytes("gbk").length;
          int sourceLen = source.toString().getBytes("gbk").length;
          // 按gbk字节数限制总长度
          if ((desLen + sourceLen) > (6 * 6)) {
            // 超出长度时拒绝输入
            source = "";
          } else if (source.length() < 1) {
            // On deletion the whole deleted range goes.
            if (dend - dstart >= 1) {
              // Returning an empty string on a deletion lets the removal go ahead unchanged. If
              // the encoding lookup throws, the input is also accepted unchanged.
              source = "";
            }
          }
        } catch (Exception e) {
        }
        // 返回过滤后的内容
        return source;
      }
    };
    // setFilters replaces any filters the layout set on this EditText.
    mSearch.setFilters(new InputFilter[] {filter});
  }

  /**
   * This requires create to have run first, since mSearch is only assigned there.
   */
  public void clearSearchText() {
    mSearch.setText(null);
  }

}
