/*
 * i.a_2 request built with a null api client; its a hook passes itself to d with 0, false, false.
 */
package com.google.android.gms.games.internal.a;

import android.os.RemoteException;

class i$9
  extends i.a_2
{
  @Override
  protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
    throws RemoteException
  {
    gamesClient.d(this, 0, false, false);
  }
  
  protected i$9()
  {
    super(null);
  }
}
