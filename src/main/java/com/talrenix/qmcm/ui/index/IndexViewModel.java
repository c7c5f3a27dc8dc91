/*
 * Holds a fixed placeholder text in a MutableLiveData, set in the constructor, and exposes it to
 * observers as read-only LiveData through getText.
 */
package com.talrenix.qmcm.ui.index;

import android.widget.Button;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class IndexViewModel extends ViewModel {

    private Button button;
    private MutableLiveData<String> mText;

    public IndexViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
