package com.talvinix.ng.learnoromo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.app.BaseActivity;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.Arrays;
import java.util.List;

/**
 * One group per word: the group row shows the English word, with a lock while its category needs a
 * subscription the user lacks; the single child row shows the Oromo word and a favourite toggle.
 */
public class LearnDetailsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Word> wordList;
    private DatabaseHelper databaseHelper;
    private List<String> subscriptionCategories;
    private boolean subscribedUser = false;

    public LearnDetailsAdapter(Context context, List<Word> wordList) {
        this.context = context;
        this.wordList = wordList;
        databaseHelper = new DatabaseHelper(context);
        subscriptionCategories = Arrays.asList(context.getResources().getStringArray(R.array.subscription_learn_category));
    }

    public void setSubscribedUser(boolean subscribedUser) {
        this.subscribedUser = subscribedUser;
    }

    @Override
    public int getGroupCount() {
        return wordList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Word getGroup(int groupPosition) {
        return wordList.get(groupPosition);
    }

    @Override
    public Word getChild(int groupPosition, int childPosition) {
        return wordList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wordList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        Word word = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.lblListHeader)).setText(word.getEnglish());
        boolean locked = !subscribedUser && BaseActivity.isSubscriptionRequiredForLearn(subscriptionCategories, word.getType());
        convertView.findViewById(R.id.lockIcon).setVisibility(locked ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        final Word word = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.lblListItem)).setText(word.getBini());
        final ImageView favouriteIcon = (ImageView) convertView.findViewById(R.id.favouriteIcon);
        showFavourite(favouriteIcon, databaseHelper.isFavourite(word.getId()));
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean favourite = !databaseHelper.isFavourite(word.getId());
                if (favourite) {
                    databaseHelper.add_favourite(word.getId());
                } else {
                    databaseHelper.remove_favourite(word.getId());
                }
                showFavourite(favouriteIcon, favourite);
            }
        });
        return convertView;
    }

    private void showFavourite(ImageView favouriteIcon, boolean favourite) {
        favouriteIcon.setImageResource(favourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
