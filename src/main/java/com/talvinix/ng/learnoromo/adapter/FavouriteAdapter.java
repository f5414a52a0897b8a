package com.talvinix.ng.learnoromo.adapter;

import android.content.Context;

import com.talvinix.ng.learnoromo.model.Word;

import java.util.List;

/**
 * The favourite words, shown as LearnDetailsAdapter shows a category.
 */
public class FavouriteAdapter extends LearnDetailsAdapter {

    public FavouriteAdapter(Context context, List<Word> favouriteList) {
        super(context, favouriteList);
    }
}
