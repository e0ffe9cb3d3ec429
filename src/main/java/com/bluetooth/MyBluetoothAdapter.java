/*
 * RecyclerView adapter that shows each MyBluetoothDevice as a row with a name, a state text, an
 * action button and a delete button. The field type picks one of two layouts of behaviour, and
 * each device's integer status picks the state text, the button label and which callback the
 * button fires. Clicks are not handled here: they pass the row position, device name and address
 * to the OnUserInfoChoose listener, which does the real pairing, connecting, printing or deleting.
 * The caller updates statuses and calls setData, and the rows are then rebound.
 */
package com.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviNex.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyBluetoothAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list object itself, so setData clears and refills that
     * same list. If a caller passes the held list back to setData, clear runs before addAll and
     * the list ends up empty.
     */
    private ArrayList<MyBluetoothDevice> mListBeans = new ArrayList<>();
    private Context context;
    /**
     * The value 1 takes the first branch in onBindViewHolder, with a delete button and handlers
     * for statuses 0 to 7. Any other value takes the else branch, which has no delete button and
     * handles only statuses 0, 1, 5 and 6.
     */
    private int type;//type 1 是配对列表 2是 未配对列表
    /**
     * Overwritten on every bind, so it refers only to the row being bound during onBindViewHolder,
     * not to any particular row afterwards.
     */
    private ViewHolder curViewHolder;

    public MyBluetoothAdapter(Context context, ArrayList<MyBluetoothDevice> mListBeans, int type) {
        this.mListBeans = mListBeans;
        this.context = context;
        this.type = type;
    }

    /**
     * Until a listener is set, every button click is ignored, because each handler checks for null
     * before calling it.
     */
    public void setOnUserInfoChoose(OnUserInfoChoose onUserInfoChoose) {
        this.onUserInfoChoose = onUserInfoChoose;
    }

    private MyBluetoothAdapter.OnUserInfoChoose onUserInfoChoose;

    /**
     * Copies the elements into the held list rather than keeping the argument, then
     * notifyDataSetChanged rebinds every visible row with the new statuses.
     */
    public void setData(ArrayList<MyBluetoothDevice> mListBeans) {
        this.mListBeans.clear();
        this.mListBeans.addAll(mListBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the constructor was given null, so inflation
        // still works.
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bluetooh_list_item_1, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
        curViewHolder = (ViewHolder) holder;
        // Each click listener below captures this bind-time position and reads mListBeans again at
        // click time, so it reports whatever device sits at that index when the click happens.
        final MyBluetoothDevice device = mListBeans.get(position);

        // A null entry returns at once, so a recycled holder keeps the texts and listeners of the
        // row it showed before.
        if (device == null) {
            return;
        }
        device.getDevice().getBluetoothClass().getMajorDeviceClass();//设备类型
        // Reset before the branches so that a status with no branch shows no state text. The
        // connect button is not reset, though: it keeps the text, visibility and listener it last
        // had in a recycled holder.
        curViewHolder.state.setText("");
        if (type == 1) {

            // In this list the system name wins and the alias is only the fallback, with no
            // address fallback. The other list checks the alias first.
            if (!TextUtils.isEmpty(device.getDevice().getName())) {
                curViewHolder.name.setText(device.getDevice().getName());
            } else {
                curViewHolder.name.setText(device.getmAliasName());
            }
            // Only these rows show delete; the else branch hides it with GONE.
            curViewHolder.delete.setVisibility(View.VISIBLE);
            // Status 1: no state text, and the button starts a connection through connect.
            if (device.getStatus() == 1) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                curViewHolder.state.setText("");
                curViewHolder.connect.setText("立即连接");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙连接
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.connect(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });
            } else if (device.getStatus() == 2) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开

                curViewHolder.state.setText("正在连接");
                // INVISIBLE still takes up layout space, unlike GONE, which both lists use
                // for status 5.
                curViewHolder.connect.setVisibility(View.INVISIBLE);
            } else if (device.getStatus() == 3) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // Status 3: the same button now calls print instead of connect.
                curViewHolder.state.setText("已连接");
                curViewHolder.connect.setText("立即打印");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙打印
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.print(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });
            } else if (device.getStatus() == 4) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // Statuses 4 and 7 differ only in their state text; both offer a retry through
                // connect.
                curViewHolder.state.setText("连接失败");
                curViewHolder.connect.setText("重新连接");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙连接
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.connect(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });
            } else if (device.getStatus() == 0) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // Status 0 here calls pd_two, while the other list calls pd for the same status.
                // This lets the listener tell which list asked for pairing.
                curViewHolder.state.setText("");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setText("立即配对");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙配对
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.pd_two(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });

            } else if (device.getStatus() == 7) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                curViewHolder.state.setText("连接已断开");
                curViewHolder.connect.setText("重新连接");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙连接
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.connect(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });
            } else if (device.getStatus() == 5) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // GONE removes the button and its space while pairing runs.
                curViewHolder.state.setText("正在配对");
                curViewHolder.connect.setVisibility(View.GONE);
            } else if (device.getStatus() == 6) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // Status 6 retries pairing through pd_two, matching status 0 in this list.
                curViewHolder.state.setText("配对失败");
                curViewHolder.connect.setText("重新配对");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙配对
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.pd_two(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }

                    }
                });

            }

            // Set after the status branches, so delete works for every status, including ones no
            // branch handles.
            curViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                    //蓝牙删除
                    if (onUserInfoChoose != null) {
                        onUserInfoChoose.deleted(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                    }
                }
            });

        } else {

            curViewHolder.delete.setVisibility(View.GONE);
            // The name falls back in this order: alias, then system name, then a label built from
            // the address. Example: with an empty alias and a null name, the row shows 未知设备：
            // followed by the device's address.
            if (!TextUtils.isEmpty(device.getmAliasName())) {
                curViewHolder.name.setText(device.getmAliasName());
            } else if (!TextUtils.isEmpty(device.getDevice().getName())) {
                curViewHolder.name.setText(device.getDevice().getName());
            } else {
                curViewHolder.name.setText("未知设备：" + device.getDevice().getAddress());
            }

            // Status 0 here calls pd rather than pd_two.
            if (device.getStatus() == 0) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                curViewHolder.state.setText("");
                curViewHolder.connect.setText("立即配对");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙配对
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.pd(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });

            } else if (device.getStatus() == 5) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // As in the other list, the button disappears together with its space while
                // pairing runs.
                curViewHolder.state.setText("正在配对");
                curViewHolder.connect.setVisibility(View.GONE);
            } else if (device.getStatus() == 6) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
                // Status 6 retries pairing through pd, the same callback as status 0 in this list.
                curViewHolder.state.setText("配对失败");
                curViewHolder.connect.setText("重新配对");
                curViewHolder.connect.setVisibility(View.VISIBLE);
                curViewHolder.connect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothDevice mBluetoothDevice = mListBeans.get(position).getDevice();
                        //蓝牙配对
                        if (onUserInfoChoose != null) {
                            onUserInfoChoose.pd(position, mBluetoothDevice.getName(), mBluetoothDevice.getAddress());
                        }
                    }
                });

            } else if (device.getStatus() == 1) {//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败
                // Status 1 shows a success text. INVISIBLE hides the button but keeps its space.
                // Statuses 2, 3, 4 and 7 have no branch here and keep only the reset state text.
                curViewHolder.state.setText("配对成功");
                curViewHolder.connect.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts null entries too; onBindViewHolder leaves their rows as they were.
        return mListBeans.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;
        TextView connect;
        TextView delete;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            state = view.findViewById(R.id.state);
            connect = view.findViewById(R.id.connect);
            delete = view.findViewById(R.id.delete);
        }
    }

    /**
     * Every callback receives the bind-time position, the system device name (possibly null) and
     * the hardware address.
     */
    public interface OnUserInfoChoose {
        /**
         * 点击配对
         */
        void pd(int position, String deviceName, String deviceAddress);

        /**
         * 点击配对
         */
        void pd_two(int position, String deviceName, String deviceAddress);

        /**
         * 点击连接
         */
        void connect(int position, String deviceName, String deviceAddress);

        /**
         * 点击断开连接
         */
        void disconnect(int position, String deviceName, String deviceAddress);

        void shutdown(int position, String deviceName, String deviceAddress);

        /**
         * 点击删除
         */
        void deleted(int position, String deviceName, String deviceAddress);

        /**
         * 点击打印
         */
        void print(int position, String deviceName, String deviceAddress);

    }
}
