package com.pelnenex.ebusiness.tzlmteam.common;

/**
 * 当Recyclerview 使用DecorationLastJudge 用于分隔每个Item时，
 * 需要调用最后一列接口判断是否是最后一列
 * 最后一行判断是否是最后一行
 * 当Recyclerview 使用DividerItemDecoration 用于分隔每个Item时，
 * 只需要调用页面最后Item
 */
public interface PageDecorationLastJudge {
    /**
     * Each check gets one item position and answers only for that item.
     */
    boolean isLastColumn(int itemPosition);

    boolean isPageLast(int itemPosition);

    boolean isLastRow(int itemPosition);
}
