/*
 * Provides a single-line search field that reports text changes to a SearchbarModuleCallback and
 * limits input by its GBK byte length. create() stores the callback, builds mView through
 * createView, then finds and configures the EditText, and finally sets the hint, watcher and
 * filter. initElements looks the field up in mView, so it must run after createView, and
 * initSearchEditText needs the field found there. Subclasses can change the layout and field ids
 * through the protected getters.
 */
package com.ralbera.storewalker.ui;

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
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;

public class SearchBarModule extends BaseModule {
	private EditText mSearchEditText = null;
	private SearchbarModuleCallback mCallback = null;

    public SearchBarModule(Context context) {
        super(context);
    }


    protected int getViewResId()
    {
        return R.layout.module_search_bar;
    }

    protected int getEditHintResId() {
    	return R.string.search_hint;
    }

    protected int getSearhEditTextResId()
    {
        return R.id.search_bar_module_editText_search;
    }

    /**
     * Returns mView. If no view was built, the later steps skip their work.
     */
    public View create(SearchbarModuleCallback callback, int hintRes)
    {
    	this.mCallback = callback;
    	
    	createView();
    	initElements();
    	initSearchEditText(hintRes);
    	
    	return this.mView;
    }

    protected void initElements() {
    	if (null != this.mView)
        {
    		this.mSearchEditText = (EditText) this.mView.findViewById(getSearhEditTextResId());
    		// Sets FILL_PARENT width and WRAP_CONTENT height, replacing the root's inflated layout
    		// params.
    		this.mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		mSearchEditText.setSingleLine();
    		mSearchEditText.setEllipsize(  TextUtils.TruncateAt.END );
    		mSearchEditText.setMaxLines(1);
        }        
    }
    
    protected void initSearchEditText(int hintRes) {
    	if (null != this.mSearchEditText) {
    		this.mSearchEditText.setHint(hintRes);
    		mSearchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                	if (null != mCallback)
                	{
                		// Any insertion or removal sends the full current text, even an empty
                		// string after deleting the last character; only a change where both count
                		// and before are zero sends null.
                		if ((null != s) && ((0 < count) || (0 < before)))
	                	{
	                		mCallback.onTextChanged(s.toString());
	                	}
	                	else
	                	{
	                		mCallback.onTextChanged(null);
	                	}
                	}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
    		});
    		
    		// Counts bytes in GBK rather than characters: a CJK character costs two bytes and an
    		// ASCII letter one. With 30 bytes already present, pasting four CJK characters (8
    		// bytes) makes 38, which is over 36, so the whole insertion is dropped rather than cut
    		// short. dest is the full existing text, including any range being replaced.
    		InputFilter maxLengthFilter = new InputFilter()
    	    {
    	        public CharSequence filter(CharSequence source, int start,
    	                int end, Spanned dest, int dstart, int dend)
    	        {
	    		    try 
	    		    {
	    			    int desLen = dest.toString().getBytes("gbk").length;
	    			    int sourceLen = source.toString().getBytes("gbk").length;
	    			    if ((desLen + sourceLen) > 36)
	    			    {
	    			        source = "";
	    			    }
	    			    else if (source.length() < 1 && (dend - dstart) >= 1)
	    			    {
	    			        /// 判断是否删除后的字符串是否长度已经小于1了
	    			        source = "";
	    			    } 
	    		    } 
	    		    catch (Exception e) 
	    		    {
	    			    
	    		    }	    		    
	    		    // Returning source accepts the edit and returning an empty string rejects it;
	    		    // if the GBK encoding throws, the edit is accepted unchanged.
	    		    return source;
    	        }
    	    }; 
    	    // Replaces any filters set by the layout, such as a maxLength attribute.
    	    mSearchEditText.setFilters(new InputFilter[] { maxLengthFilter });
    	}
    }

    public void clearSearchText()
    {
        if (null != this.mSearchEditText)
        {
            // Clearing non-empty text triggers the watcher with before greater than zero, so the
            // callback receives an empty string, not null.
            this.mSearchEditText.setText(null);
        }
    }

}
