/*
 * Runs one remote operation chosen by the integer type fixed at construction. accept casts its two
 * arguments to a client and a TaskCompletionSource. It then either settles the task at once or
 * writes a request object into a Parcel from the client's service proxy and sends it under a
 * numeric transaction code. Types 0, 1, 4, 5 and 6 expect a ConnectionClient; the other branches
 * expect a UwbClient or a UwbRangingClient. In the one-way branches the request carries a listener
 * that wraps the task, so the task completes only when the remote side calls back. The same class
 * also logs discovery failures and sends a scan transaction through startScan.
 */
package exposure.parcel;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.nearby.zzba;
import com.google.android.gms.internal.nearby.zzbi;
import com.google.android.gms.internal.nearby.zzby;
import com.google.android.gms.internal.nearby.zzcc;
import com.google.android.gms.internal.nearby.zzcg;
import com.google.android.gms.internal.nearby.zzck;
import com.google.android.gms.internal.nearby.zzeb;
import com.google.android.gms.internal.nearby.zzej;
import com.google.android.gms.internal.nearby.zzen;
import com.google.android.gms.internal.nearby.zzev;
import com.google.android.gms.internal.nearby.zzez;
import com.google.android.gms.internal.nearby.zzna;
import com.google.android.gms.internal.nearby.zznc;
import com.google.android.gms.internal.nearby.zzof;
import com.google.android.gms.internal.nearby.zzoj;
import com.google.android.gms.internal.nearby.zzon;
import com.google.android.gms.internal.nearby.zzpk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Implements three interfaces, so one instance can be passed to the Tasks API as a remote call or
 * a failure listener, or used as a DiscoveryCallbackApi; which one applies depends on where the
 * instance is handed.
 */
public final class ConnectionCallback implements RemoteCall, OnFailureListener, DiscoveryCallbackApi {
   /**
    * Shared instances for type values 0 to 12. accept switches only on the type, and 2 and 3 have
    * no case of their own, so those two take the default branch.
    */
   public static final ConnectionCallback SET_UP = new ConnectionCallback(0);
   public static final ConnectionCallback REQUEST_SCAN = new ConnectionCallback(1);
   public static final ConnectionCallback START_ADVERTISING = new ConnectionCallback(2);
   public static final ConnectionCallback STOP_ADVERTISING = new ConnectionCallback(3);
   public static final ConnectionCallback SEND_PAYLOAD = new ConnectionCallback(4);
   public static final ConnectionCallback CANCEL_PAYLOAD = new ConnectionCallback(5);
   public static final ConnectionCallback ACCEPT_CONNECTION = new ConnectionCallback(6);
   public static final ConnectionCallback REJECT_CONNECTION = new ConnectionCallback(7);
   public static final ConnectionCallback REQUEST_CONNECTION = new ConnectionCallback(8);
   public static final ConnectionCallback DISCONNECT = new ConnectionCallback(9);
   public static final ConnectionCallback START_DISCOVERY_BLE = new ConnectionCallback(10);
   public static final ConnectionCallback STOP_DISCOVERY_BLE = new ConnectionCallback(11);
   public static final ConnectionCallback GET_CAPABILITIES = new ConnectionCallback(12);
   /**
    * Selects the branch in accept. Values 13 to 22 are reached only through the constructors,
    * because no constant carries them.
    */
   public final int type;

   public ConnectionCallback(int type) {
      this.type = type;
   }

   /**
    * The GoogleApi argument is not stored, so this behaves like the one-argument constructor.
    */
   public ConnectionCallback(GoogleApi api, int type) {
      this.type = type;
   }

   /**
    * A ClassCastException follows if connection is not the client type the chosen branch expects.
    * A RemoteException from a transaction propagates to the caller, and in that case the task is
    * left unsettled.
    */
   @Override
   public void accept(Object connection, Object callback) throws RemoteException {
      switch(this.type) {
      case 0:
         ConnectionClient connectionClient0 = (ConnectionClient)connection;
         TaskCompletionSource taskSource0 = (TaskCompletionSource)callback;
         Api api0 = NearbyOptions.API;
         // Resets the client and reports TRUE straight away; this branch sends no request to the
         // service.
         connectionClient0.reset();
         taskSource0.setResult(Boolean.TRUE);
         break;
      case 1:
         ConnectionClient connectionClient1 = (ConnectionClient)connection;
         TaskCompletionSource taskSource1 = (TaskCompletionSource)callback;
         Api api1 = NearbyOptions.API;
         // getService returns the bound remote interface, cast to the proxy type; its obtainData
         // supplies the Parcel that the request is written into.
         NearbyServiceProxy service1 = (NearbyServiceInterface)connectionClient1.getService();
         zznc request1 = new zznc();
         Parcel data1 = service1.obtainData();
         ParcelHelper.writeTyped(data1, request1);
         // transact is the two-way call. The task is completed right after it returns rather than
         // from a listener, so TRUE means only that the transaction did not throw.
         service1.transact(2004, data1);
         taskSource1.setResult(Boolean.TRUE);
         break;
      case 4:
         ConnectionClient connectionClient3 = (ConnectionClient)connection;
         TaskCompletionSource taskSource4 = (TaskCompletionSource)callback;
         Api api3 = NearbyOptions.API;
         // Completes with null and touches neither the client nor the service.
         taskSource4.setResult(null);
         break;
      case 5:
         ConnectionClient connectionClient4 = (ConnectionClient)connection;
         TaskCompletionSource taskSource5 = (TaskCompletionSource)callback;
         // Completes with TRUE immediately, with no remote call.
         taskSource5.setResult(Boolean.TRUE);
         break;
      case 6:
         ConnectionClient connectionClient5 = (ConnectionClient)connection;
         TaskCompletionSource taskSource6 = (TaskCompletionSource)callback;
         Api api5 = NearbyOptions.API;
         // Same steps as type 0: reset, then TRUE.
         connectionClient5.reset();
         taskSource6.setResult(Boolean.TRUE);
         break;
      case 7:
         UwbClient uwbClient1 = (UwbClient)connection;
         TaskCompletionSource taskSource7 = (TaskCompletionSource)callback;
         Api api6 = UwbConstants.API;
         NearbyServiceProxy service7 = (UwbServiceInterface)uwbClient1.getService();
         zzen request7 = new zzen();
         // The request holds a TaskResultHolder around the task. Because the call is one-way,
         // accept returns before the outcome is known, and the task is settled later through that
         // holder.
         request7.b = new TaskResultHolder(taskSource7);
         Parcel data7 = service7.obtainData();
         ParcelHelper.writeTyped(data7, request7);
         // One-way code 22; nothing is set on the task here.
         service7.transactOneway(22, data7);
         break;
      case 8:
         UwbClient uwbClient0 = (UwbClient)connection;
         TaskCompletionSource taskSource8 = (TaskCompletionSource)callback;
         Api api7 = UwbConstants.API;
         NearbyServiceProxy service8 = (UwbServiceInterface)uwbClient0.getService();
         zzez request8 = new zzez();
         request8.b = new TaskResultHolder(taskSource8);
         Parcel data8 = service8.obtainData();
         ParcelHelper.writeTyped(data8, request8);
         // One-way code 2, using the same holder pattern as type 7.
         service8.transactOneway(2, data8);
         break;
      case 9:
         UwbRangingClient rangingClient9 = (UwbRangingClient)connection;
         ((TaskCompletionSource)callback).setResult(null);
         break;
      case 10:
         UwbClient uwbClient10 = (UwbClient)connection;
         TaskCompletionSource taskSource10 = (TaskCompletionSource)callback;
         Api api10 = UwbConstants.API;
         NearbyServiceProxy service10 = (UwbServiceInterface)uwbClient10.getService();
         zzej request10 = new zzej();
         // Flag c is true here and false in type 12. Both branches send the same request class
         // under code 21, so the flag is the only difference between them.
         request10.c = true;
         request10.b = new TaskResultHolder(taskSource10);
         Parcel data10 = service10.obtainData();
         ParcelHelper.writeTyped(data10, request10);
         service10.transactOneway(21, data10);
         break;
      case 11:
         UwbClient uwbClient11 = (UwbClient)connection;
         TaskCompletionSource taskSource11 = (TaskCompletionSource)callback;
         Api api11 = UwbConstants.API;
         NearbyServiceProxy service11 = (UwbServiceInterface)uwbClient11.getService();
         zzev request11 = new zzev();
         request11.b = new TaskResultHolder(taskSource11);
         Parcel data11 = service11.obtainData();
         ParcelHelper.writeTyped(data11, request11);
         service11.transactOneway(1, data11);
         break;
      case 12:
         UwbClient uwbClient2 = (UwbClient)connection;
         TaskCompletionSource taskSource = (TaskCompletionSource)callback;
         Api api4 = UwbConstants.API;
         NearbyServiceProxy service12 = (UwbServiceInterface)uwbClient2.getService();
         zzej request12 = new zzej();
         // c is false; otherwise this branch is identical to type 10.
         request12.c = false;
         request12.b = new TaskResultHolder(taskSource);
         Parcel data12 = service12.obtainData();
         ParcelHelper.writeTyped(data12, request12);
         service12.transactOneway(21, data12);
         break;
      case 13:
         UwbClient uwbClient13 = (UwbClient)connection;
         TaskCompletionSource taskSource13 = (TaskCompletionSource)callback;
         // From here on, each UwbClient branch builds a listener bound to the task, stores it in
         // the request's field b, and sends a one-way call. Each listener class is paired with its
         // own transaction code.
         Call18Listener listener13 = new Call18Listener(taskSource13);
         NearbyServiceProxy service13 = (UwbServiceInterface)uwbClient13.getService();
         zzbi request13 = new zzbi();
         request13.b = listener13;
         Parcel data13 = service13.obtainData();
         ParcelHelper.writeTyped(data13, request13);
         service13.transactOneway(18, data13);
         break;
      case 14:
         UwbClient uwbClient14 = (UwbClient)connection;
         TaskCompletionSource taskSource14 = (TaskCompletionSource)callback;
         Call4Listener listener14 = new Call4Listener(taskSource14);
         NearbyServiceProxy service14 = (UwbServiceInterface)uwbClient14.getService();
         zzcg request14 = new zzcg();
         request14.b = listener14;
         Parcel data14 = service14.obtainData();
         ParcelHelper.writeTyped(data14, request14);
         service14.transactOneway(4, data14);
         break;
      case 15:
         UwbClient uwbClient15 = (UwbClient)connection;
         TaskCompletionSource taskSource15 = (TaskCompletionSource)callback;
         Call20Listener listener15 = new Call20Listener(taskSource15);
         NearbyServiceProxy service15 = (UwbServiceInterface)uwbClient15.getService();
         zzby request15 = new zzby();
         request15.b = listener15;
         Parcel data15 = service15.obtainData();
         ParcelHelper.writeTyped(data15, request15);
         service15.transactOneway(20, data15);
         break;
      case 16:
         UwbClient uwbClient16 = (UwbClient)connection;
         TaskCompletionSource taskSource16 = (TaskCompletionSource)callback;
         // Call14Or19Listener takes a second argument: 1 here, for code 19, and 0 in type 19, for
         // code 14.
         Call14Or19Listener listener16 = new Call14Or19Listener(taskSource16, 1);
         NearbyServiceProxy service16 = (UwbServiceInterface)uwbClient16.getService();
         zzcc request16 = new zzcc();
         request16.b = listener16;
         Parcel data16 = service16.obtainData();
         ParcelHelper.writeTyped(data16, request16);
         service16.transactOneway(19, data16);
         break;
      case 17:
         UwbRangingClient rangingClient17 = (UwbRangingClient)connection;
         TaskCompletionSource taskSource17 = (TaskCompletionSource)callback;
         // The ranging branches (17, 18, 20 and 21) go through the UwbRangingClient's service and
         // use codes 1001 to 1004, each with its own result listener.
         NearbyServiceProxy service17 = (UwbRangingServiceInterface)rangingClient17.getService();
         zzoj request17 = new zzoj();
         // UwbAddressListener completes the task with a UwbAddress when the service calls back
         // with code 2.
         request17.b = new UwbAddressListener(taskSource17);
         Parcel data17 = service17.obtainData();
         ParcelHelper.writeTyped(data17, request17);
         service17.transactOneway(1003, data17);
         break;
      case 18:
         UwbRangingClient rangingClient18 = (UwbRangingClient)connection;
         TaskCompletionSource taskSource18 = (TaskCompletionSource)callback;
         NearbyServiceProxy service18 = (UwbRangingServiceInterface)rangingClient18.getService();
         zzpk request18 = new zzpk();
         // UwbStatusListener completes the task with a Boolean read from the callback Parcel.
         request18.b = new UwbStatusListener(taskSource18);
         Parcel data18 = service18.obtainData();
         ParcelHelper.writeTyped(data18, request18);
         service18.transactOneway(1001, data18);
         break;
      case 19:
         UwbClient uwbClient19 = (UwbClient)connection;
         TaskCompletionSource taskSource19 = (TaskCompletionSource)callback;
         Call14Or19Listener listener19 = new Call14Or19Listener(taskSource19, 0);
         NearbyServiceProxy service19 = (UwbServiceInterface)uwbClient19.getService();
         zzck request19 = new zzck();
         request19.b = listener19;
         Parcel data19 = service19.obtainData();
         ParcelHelper.writeTyped(data19, request19);
         service19.transactOneway(14, data19);
         break;
      case 20:
         UwbRangingClient rangingClient20 = (UwbRangingClient)connection;
         TaskCompletionSource taskSource20 = (TaskCompletionSource)callback;
         NearbyServiceProxy service20 = (UwbRangingServiceInterface)rangingClient20.getService();
         zzon request20 = new zzon();
         // RangingCapabilitiesListener ties this task to the callback for code 1002.
         request20.b = new RangingCapabilitiesListener(taskSource20);
         Parcel data20 = service20.obtainData();
         ParcelHelper.writeTyped(data20, request20);
         service20.transactOneway(1002, data20);
         break;
      case 21:
         UwbRangingClient rangingClient21 = (UwbRangingClient)connection;
         TaskCompletionSource taskSource21 = (TaskCompletionSource)callback;
         NearbyServiceProxy service21 = (UwbRangingServiceInterface)rangingClient21.getService();
         zzof request21 = new zzof();
         // UwbResultListener ties this task to the callback for code 1004.
         request21.b = new UwbResultListener(taskSource21);
         Parcel data21 = service21.obtainData();
         ParcelHelper.writeTyped(data21, request21);
         service21.transactOneway(1004, data21);
         break;
      case 22:
         UwbClient uwbClient22 = (UwbClient)connection;
         TaskCompletionSource taskSource22 = (TaskCompletionSource)callback;
         Call3Listener listener22 = new Call3Listener(taskSource22);
         NearbyServiceProxy service22 = (UwbServiceInterface)uwbClient22.getService();
         zzeb request22 = new zzeb();
         request22.b = listener22;
         Parcel data22 = service22.obtainData();
         ParcelHelper.writeTyped(data22, request22);
         service22.transactOneway(3, data22);
         break;
      default:
         // Any type without its own case, including 2 and 3, lands here and sends code 15 through
         // a UwbClient. A ConnectionClient passed with those types therefore fails the cast.
         UwbClient uwbClientDefault = (UwbClient)connection;
         TaskCompletionSource taskSourceDefault = (TaskCompletionSource)callback;
         Call15Listener listenerDefault = new Call15Listener(taskSourceDefault);
         NearbyServiceProxy serviceDefault = (UwbServiceInterface)uwbClientDefault.getService();
         zzba requestDefault = new zzba();
         requestDefault.b = listenerDefault;
         Parcel dataDefault = serviceDefault.obtainData();
         ParcelHelper.writeTyped(dataDefault, requestDefault);
         serviceDefault.transactOneway(15, dataDefault);
      }
   }

   /**
    * Only logs a warning under the NearbyConnections tag. The exception is neither rethrown nor
    * passed to any task.
    */
   @Override
   public void onFailure(Exception failure) {
      Log.w("NearbyConnections", "Failed to start discovery.", failure);
   }

   /**
    * A two-way transaction, code 2010, carrying a newly built request with no fields set. No task
    * is involved, so the caller learns of failure only through a RemoteException.
    */
   @Override
   public void startScan(ConnectionClient connection) throws RemoteException {
      Api api = NearbyOptions.API;
      NearbyServiceProxy service = (NearbyServiceInterface)connection.getService();
      zzna request = new zzna();
      Parcel data = service.obtainData();
      ParcelHelper.writeTyped(data, request);
      service.transact(2010, data);
   }
}
