/*
 * Turns a list of card records into list rows, each showing an icon, a sentence built from the
 * record's terminal, creation date, amount and balance, and the creation date on its own. Callers
 * build the adapter with a Context, then hand it records through setCards, which replaces the held
 * list and tells the attached view to redraw. The list view then calls getCount and getView, and
 * getView reads the record at the requested position from that same list. The record's type string
 * alone chooses both the icon and the wording of the sentence.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.CardData;

import java.util.ArrayList;

/**
 * Holds its own list of records and serves it to an AdapterView; the list is only replaced through
 * setCards, never edited in place from outside.
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Replaces every held record with the given ones and asks the attached view to redraw; passing
     * an empty list leaves the adapter with zero rows.
     */
    public void setCards(ArrayList<CardData> mCards) {
        // A null argument is ignored entirely, so the old records stay on screen and no redraw is
        // requested.
        if(mCards!=null) {

            // Clearing before adding makes the call a full replacement rather than an append;
            // calling it twice with the same three records gives three rows, not six.
            cards.clear();
            // Copies the element references into the adapter's own list, so later adding to or
            // removing from the caller's list does not change the row count here until setCards is
            // called again.
            cards.addAll(mCards);
            // Without this call the view keeps using the old count and rows until something else
            // makes it redraw.
            notifyDataSetChanged();
        }
    }

    /**
     * Starts empty rather than null, so getCount returns 0 before the first setCards call instead
     * of failing.
     */
    private ArrayList<CardData> cards =new ArrayList<>();
    private String lastType=null;
    /**
     * Used only to obtain a LayoutInflater when a row view has to be created.
     */
    private Context context;
    public CardAdapter(Context context) {
        super();
        this.context=context;
    }

    @Override
    public int getCount() {
        // The row count is exactly the number of records last passed to setCards.
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself; a position outside 0..count-1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not tied to a particular record and shift
        // whenever setCards changes the order or the number of records.
        return position;
    }

    /**
     * Builds or reuses a row view, then fills it from the record at position. Every type branch
     * below sets both the icon and the sentence, and the date is set after the branches for every
     * row, so a recycled view never keeps a value from the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 声明状态变量静态类
        ViewHolder holder;
        // A null convertView means the list has no spare row to reuse, so a new one is inflated
        // and its child views are looked up once; otherwise the lookups are taken from the holder
        // stored in the reused view's tag.
        if (convertView == null) {
            // 创建控件合集类
            holder = new ViewHolder();
            // 取出布局
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_card, null);
            // 取出控件
            holder.dateView=(TextView)convertView.findViewById(R.id.tv_create_date_item);
            // The sentence view; each type branch writes the full row text here.
            holder.contentView=(TextView)convertView.findViewById(R.id.tv_content_item);
            // The icon view; each type branch picks one of the three drawables for it.
            holder.iconView=(ImageView) convertView.findViewById(R.id.iv);
            // 缓存控件合集
            convertView.setTag(holder);

        } else {
            // 恢复当前内存中ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // The type must not be null, because equals is called on it directly; matching is exact,
        // so a value such as " 1" with a space or "01" reaches the final else.
        String type=cards.get(position).getType();
        // The type branches run in order and the first exact match wins. Most sentences share one
        // pattern: fixed prefix, terminal, a space, creation date, a space, a label, the amount,
        // then the balance. For example, type "1" with terminal T, date D, amount 12.5 and balance
        // 80 gives 您的卡在 T D 支出（消费）12.5 元,余额 80 元。
        if(type.equals("1"))
            {
            // Types "1", "31", "2212", "34", "3121" and "3122" use the photoxf icon.
            holder.iconView.setImageResource(R.drawable.photoxf);
            holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 支出（消费）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("3"))
            {
            // Type "3" and the other branches that use photocz differ from one another only in the
            // label placed before the amount.
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 收入（充值）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1688"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 收入（支付宝充值）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1700"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 收入（财付通充值）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1600"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 收入（PayPal充值）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1121"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 收入（充值）"+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("32"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                // Unlike the bracketed labels above, this label and the ones in later branches are
                // surrounded by spaces, so the amount is printed with a space before it.
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 余额加值 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1131"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1132"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 节假日补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1133"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 五一补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1134"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 赠送 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1135"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 午餐补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1136"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1137"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1138"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1139"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补贴 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("31"))
            {
            holder.iconView.setImageResource(R.drawable.photoxf);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 余额减值 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("2212"))
            {
            holder.iconView.setImageResource(R.drawable.photoxf);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 透支补扣 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1142"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 退款 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("4"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                // This sentence and those for types "9", "13", "21", "22", "23", "24", "26", "27",
                // "28", "99", "113" and "612" leave out the amount and show only the balance after
                // the label.
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 冻结  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("5"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                // Types "5", "8", "10", "11", "14", "70", "212", "712", "2120", "2121", "2230",
                // "3111" and "4111" use the photots icon but, unlike the balance-only rows, still
                // print the amount.
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("8"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 圈存 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("9"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 重置卡  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("10"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 余额过期 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("11"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 已撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("13"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 附卡过期  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("14"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 卡余额展期 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("21"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 挂失  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("22"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 已换卡  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("23"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补卡  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("24"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 发卡  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("26"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 卡类型转入  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("27"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 展期  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("28"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 锁定/解锁  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("34"))
            {
            holder.iconView.setImageResource(R.drawable.photoxf);
                // "34" and "35" use the same sentence pattern but different labels and icons,
                // photoxf for "34" and photocz for "35".
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 单位转出 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("35"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 单位转入 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("70"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 开票 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("99"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 退卡  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("113"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 卡类型转出  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("612"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 解挂  ,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("212"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 透支额度增加 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("712"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 透支额度减少 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1212"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                // Type "1212" gets the same label and icon as "1134", so the two types produce
                // rows that look the same.
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 赠送 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("2120"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 充值撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("2121"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 赠送撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("2230"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 充值服务费 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("3111"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 押金（充值） "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("3121"))
            {
            holder.iconView.setImageResource(R.drawable.photoxf);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 发卡工本费 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("3122"))
            {
            holder.iconView.setImageResource(R.drawable.photoxf);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 补卡工本费 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("4111"))
            {
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 退押金 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1001"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                // The first "1001" branch is the one that runs for this type string.
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 消费撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else if(type.equals("1001"))
            {
            holder.iconView.setImageResource(R.drawable.photocz);
                holder.contentView.setText("您的卡在 "+cards.get(position).getTerminal()+" "+cards.get(position).getCreate_date()+" 预定撤单 "+cards.get(position).getAmt()+" 元,余额 "+cards.get(position).getBalanc()+" 元。");
            }
            else
            {
            // Any type not listed above, including the empty string, gets the photots icon and a
            // short fixed label with no terminal, date, amount or balance.
            holder.iconView.setImageResource(R.drawable.photots);
                holder.contentView.setText("其它");
            }



            // Runs after the chain for every row, so even a fallback row still shows its creation
            // date in the separate date view.
            holder.dateView.setText(cards.get(position).getCreate_date());


        // The same view object that was passed in is returned when it was reused, which is what
        // lets the list keep recycling it.
        return convertView;
    }
    /**
     * Caches the three child views of one row so getView does not call findViewById again when a
     * row is reused. It is static, so it holds no reference to the adapter, and it is stored in
     * each inflated row's tag.
     */
    static class ViewHolder {
        // 图片显示
        ImageView iconView;
        // 文本显示
        TextView contentView;
        // 文本显示
        TextView dateView;
    }
}
