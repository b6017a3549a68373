/*
 * Shows request entries, each with a name, an image and a count badge. A tap on the image opens
 * one of two screens, chosen by the entry's document type. The chosen screen receives the entry's
 * request type and name as the "RequestType" and "title" extras.
 */
package com.jaldeto.oess.Main.Main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldeto.oess.R;
import com.jaldeto.oess.employeeservice.EmployeeRequestActivity;
import com.jaldeto.oess.employeeservice.MyRequestsActivity;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RecyclerViewHolders> {

    private Context context;
    private List<RequestObject> mEmployerRequestObjects;


    public RequestAdapter(Context context, List<RequestObject> mEmployerRequestObjects) {
        this.mEmployerRequestObjects = mEmployerRequestObjects;
        this.context = context;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_request_item, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);

        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        holder.RequestName.setText(mEmployerRequestObjects.get(position).getRequestName());
        holder.RequestImage.setImageResource(mEmployerRequestObjects.get(position).getImageResourceId());
        // The count is made a string first because TextView.setText with an int looks up a string
        // resource by that id.
        holder.RequestNumber.setText(""+mEmployerRequestObjects.get(position).getRequestNumber());
        // A count of zero hides the badge; any other value, negative included, shows it. Both
        // branches set visibility because holders are reused across rows.
        if(mEmployerRequestObjects.get(position).getRequestNumber() == 0)
            holder.RequestNumber.setVisibility(View.GONE);
        else
            holder.RequestNumber.setVisibility(View.VISIBLE);

        // The listener is replaced on every bind and captures this bind's position, so a reused
        // holder does not keep the previous row's target.
        holder.RequestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Document type 1 opens EmployeeRequestActivity and 2 opens MyRequestsActivity.
                // Any other value, including the default 0, makes the tap do nothing.
                if(mEmployerRequestObjects.get(position).getDocumentType() == 1) {
                    Intent intent = new Intent(context, EmployeeRequestActivity.class);
                    intent.putExtra("RequestType", mEmployerRequestObjects.get(position).getRequestType());
                    intent.putExtra("title", mEmployerRequestObjects.get(position).getRequestName());
                    context.startActivity(intent);
                }else if(mEmployerRequestObjects.get(position).getDocumentType() == 2) {

                    Intent intent = new Intent(context, MyRequestsActivity.class);
                    intent.putExtra("RequestType", mEmployerRequestObjects.get(position).getRequestType());
                    intent.putExtra("title", mEmployerRequestObjects.get(position).getRequestName());
                    context.startActivity(intent);
                }

            }
        });

}

    @Override
    public int getItemCount() {
        return this.mEmployerRequestObjects.size();
    }

    public  class RecyclerViewHolders extends RecyclerView.ViewHolder  {
        TextView RequestName;
        ImageView RequestImage;
        TextView RequestNumber;


        public RecyclerViewHolders(View itemView) {
            super(itemView);
            RequestName = (TextView)itemView.findViewById(R.id.request_name);
            RequestImage = (ImageView)itemView.findViewById(R.id.request_image);
            RequestNumber = (TextView)itemView.findViewById(R.id.request_number);
        }

    }
}
