/*
 * Holds a fixed text in a LiveData created by the constructor and exposes it read-only through
 * getText.
 */
package com.talrenix.qmcm.ui.my;

import android.widget.Button;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

class MyViewModel extends ViewModel {
    private MutableLiveData<String> mText;
    private Button button;
    public MyViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");

    }

    public LiveData<String> getText() {
        return mText;
    }

}
