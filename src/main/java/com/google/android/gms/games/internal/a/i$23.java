/*
 * i.a_2 request with a null api client; its a hook casts itself to f.b_2 and passes a null
 * String[], the casts choosing the a overload.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$23
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.a((com.google.android.gms.internal.f.b_2) this, (String[]) null);
  }
  
  protected i$23()
  {
    super(null);
  }
}
