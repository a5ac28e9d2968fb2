/*
 * Fills a linear layout with one inflated stock-count row per product, showing the name, code and
 * standard plus an EditText for the quantity. In edit mode the field starts at the product's
 * product_no, and every change is written back to that same ProductModel. Otherwise the field is
 * disabled and shows the stock text instead. In edit mode, the products in the caller's list are
 * therefore updated in place as the user types.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.ProductModel;

import java.util.List;

public class LinearLayoutForKucunList extends LinearLayout {

	Context mContext;
	private boolean isEdit;

	public LinearLayoutForKucunList(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public LinearLayoutForKucunList(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * isEdit is stored even for a null or empty list. Rows are appended to any already present, so
	 * calling this twice shows each product twice.
	 */
	public void initKucunList(List<ProductModel> list, boolean isEdit){
		this.isEdit = isEdit;
		if(list == null || list.size() == 0){
			return;
		}
		if(mContext==null){
			return;
		}
		for(ProductModel model : list){
			 initOne(model);
		}
	}
	
	private void initOne(final ProductModel model){
		View view = LayoutInflater.from(mContext).inflate(R.layout.module_pandian_kucun_item, null);
		TextView productNameView = (TextView) view.findViewById(R.id.module_pandian_kucun_name);
		TextView productCodeView = (TextView) view.findViewById(R.id.module_pandian_kucun_code);
		TextView productGuigeView = (TextView) view.findViewById(R.id.module_pandian_kucun_guige);
		EditText productNumView = (EditText) view.findViewById(R.id.module_pandian_kucun_num);
		// A product_no of zero or below shows an empty field rather than a number.
		if(model.getProduct_no() > 0){
			productNumView.setText(String.valueOf(model.getProduct_no()));
		} else {
			productNumView.setText("");
		}
		
		if(model.getProduct_name() != null){
			productNameView.setText(model.getProduct_name());
		} else {
			productNameView.setText("");
		}
		if(model.getCode() != null){
			// A missing code still shows as empty brackets "()".
			productCodeView.setText("(" + model.getCode() + ")");
		} else {
			productCodeView.setText("()");
		}
		if(model.getProduct_standard() != null){
			productGuigeView.setText(model.getProduct_standard());
		}else {
			productGuigeView.setText("");
		}
		// In read-only mode the stock text replaces the quantity just set, and the field cannot be
		// edited.
		if(!isEdit){
			productNumView.setEnabled(false);
			if(model.getStock() != null){
				productNumView.setText(model.getStock());
			} else{
				productNumView.setText("");
			}
		}
		// The watcher is attached after the initial text is set, so filling the row does not write
		// anything back to the model.
		productNumView.addTextChangedListener(new TextWatcher() {  
			
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
                // 同步输入的数量到商品
                if(!TextUtils.isEmpty(s.toString())){
                	try {
                		// Example: typing "12.5" sets product_no to 12.5, and clearing the field
                		// sets it to 0.0.
                		model.setProduct_no(Double.valueOf(s.toString()));
                	} catch (NumberFormatException e) {
                		// A lone "." sets the quantity to 0, as an empty field does.
                		model.setProduct_no(0.0);
                	}
                }else{
                	model.setProduct_no(0.0);
                }
            }  
        });  
		addView(view);
	}

}
