/*
 * Base for the browse-history list tabs, adding the edit and delete hooks the activity calls.
 */
package com.pelnenor.yixueshi.ui.account.browse;

import com.pelnenor.yixueshi.ui.base.BaseListFragment;

abstract public class LatelyBrowseFragment<T> extends BaseListFragment<T> {

    abstract public void onClickEdit();

    abstract public void onClickDelete();
}
