/*
 * Implements games interface n. Methods that return an Intent, String or Player read straight from
 * the client that c_2.a(apiClient) returns; the others create an anonymous i.a_2 bound to
 * apiClient, whose a hook forwards itself and the caller's arguments to one games-client method,
 * and return whatever apiClient.a gives back for it. The nested abstract bases all extend games
 * c_2.a_2 and each turn a Status into a typed result in a(Status), which b(Status) delegates to.
 * The numbered subclasses in this package build on those bases with fixed argument values.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.internal.player.ProfileSettingsEntity;

public final class i
  implements com.google.android.gms.games.n
{
  /**
   * Wraps the Player in a new PlayerEntity before handing it to the client, so the client gets
   * that type and not the caller's object.
   */
  @Override
  public Intent a(com.google.android.gms.common.api.g apiClient, Player player)
  {
    return com.google.android.gms.games.c_2.a(apiClient).a(new PlayerEntity(player));
  }
  
  /**
   * Fixes the third argument to true and the fourth to false; the overload below passes false and
   * the caller's flag instead, e.g. count 25 with flag true gives a(this, 25, false, true).
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, int count)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, count, true, false);
      }
    });
  }
  
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, int count, boolean flag)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, count, false, flag);
      }
    });
  }
  
  /**
   * Same client call as the next overload with its flag fixed to false.
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, String id)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, id, false);
      }
    });
  }
  
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, String id, boolean flag)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, id, flag);
      }
    });
  }
  
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> a(com.google.android.gms.common.api.g apiClient, boolean flag)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, flag);
      }
    });
  }
  
  /**
   * Passes true to the client's a and returns its String unchanged.
   */
  @Override
  public String a(com.google.android.gms.common.api.g apiClient)
  {
    return com.google.android.gms.games.c_2.a(apiClient).a(true);
  }
  
  /**
   * Same pattern as the count overloads above with "played_with" inserted as the second argument,
   * e.g. count 10 gives a(this, "played_with", 10, true, false).
   */
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> b(com.google.android.gms.common.api.g apiClient, int count)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, "played_with", count, true, false);
      }
    });
  }
  
  @Override
  public com.google.android.gms.common.api.i<com.google.android.gms.games.n.a_2> b(com.google.android.gms.common.api.g apiClient, int count, boolean flag)
  {
    return apiClient.a(new i.a_2(apiClient)
    {
      @Override
      protected void a(com.google.android.gms.games.internal.d_2 gamesClient)
        throws RemoteException
      {
        gamesClient.a(this, "played_with", count, false, flag);
      }
    });
  }
  
  /**
   * Reads straight from the client like c below; no request is submitted, unlike the methods that
   * return api.i.
   */
  @Override
  public Player b(com.google.android.gms.common.api.g apiClient)
  {
    return com.google.android.gms.games.c_2.a(apiClient).A();
  }
  
  @Override
  public Intent c(com.google.android.gms.common.api.g apiClient)
  {
    return com.google.android.gms.games.c_2.a(apiClient).K();
  }
  
  /**
   * Base built with a null api client; a wraps the status in an n.c_2 whose a returns it and whose
   * b does nothing.
   */
  abstract static class c_2
    extends com.google.android.gms.games.c_2.a_2
  {
    protected c_2()
    {
      super(null);
    }
    
    protected com.google.android.gms.games.n.c_2 a(final Status status)
    {
      return new com.google.android.gms.games.n.c_2()
      {
        @Override
        public Status a()
        {
          return status;
        }
        
        @Override
        public void b() {}
      };
    }
    
    /**
     * Each base here overrides b(Status) to delegate to its own a, so the typed result also serves
     * as the generic api.m result.
     */
    @Override
    protected com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  /**
   * Like c_2, but the n.f result exposes only the status, and a and b are public.
   */
  abstract static class e
    extends com.google.android.gms.games.c_2.a_2
  {
    protected e()
    {
      super(null);
    }
    
    public com.google.android.gms.games.n.f a(final Status status)
    {
      return new com.google.android.gms.games.n.f()
      {
        @Override
        public Status a()
        {
          return status;
        }
      };
    }
    
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  /**
   * Same shape as e, producing an n.d_2 that exposes only the status.
   */
  abstract static class d_2
    extends com.google.android.gms.games.c_2.a_2
  {
    protected d_2()
    {
      super(null);
    }
    
    public com.google.android.gms.games.n.d_2 a(final Status status)
    {
      return new com.google.android.gms.games.n.d_2()
      {
        @Override
        public Status a()
        {
          return status;
        }
      };
    }
    
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  /**
   * The only base in this class that takes an api client: the inline requests above pass theirs,
   * while the numbered subclasses pass null.
   */
  abstract static class a_2
    extends com.google.android.gms.games.c_2.a_2
  {
    a_2(com.google.android.gms.common.api.g apiClient)
    {
      super(apiClient);
    }
    
    public com.google.android.gms.games.n.a_2 a(final Status status)
    {
      return new com.google.android.gms.games.n.a_2()
      {
        @Override
        public com.google.android.gms.games.j c()
        {
          // A new DataHolder is made from the constant 14 on every call to c(), so repeated calls
          // yield distinct j instances.
          DataHolder dataHolder = DataHolder.b(14);
          return new com.google.android.gms.games.j(dataHolder);
        }
        
        @Override
        public Status a()
        {
          return status;
        }
        
        @Override
        public void b() {}
      };
    }
    
    @Override
    public com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  abstract static class b_2
    extends com.google.android.gms.games.c_2.a_2
  {
    protected b_2()
    {
      super(null);
    }
    
    protected com.google.android.gms.games.n.b_2 a(Status status)
    {
      // Unlike the other bases, the Status object is not kept; only its h() value goes into the
      // DataHolder behind the ProfileSettingsEntity.
      return new ProfileSettingsEntity(DataHolder.b(status.h()));
    }
    
    @Override
    protected com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  abstract static class g
    extends com.google.android.gms.games.c_2.a_2
  {
    protected g()
    {
      super(null);
    }
    
    /**
     * The Status is its own result, so b returns the given status unchanged.
     */
    protected Status a(Status status)
    {
      return status;
    }
    
    @Override
    protected com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
  
  abstract static class f
    extends com.google.android.gms.games.c_2.a_2
  {
    protected f()
    {
      super(null);
    }
    
    /**
     * Produces an n.g that exposes only the status.
     */
    protected com.google.android.gms.games.n.g a(final Status status)
    {
      return new com.google.android.gms.games.n.g()
      {
        @Override
        public Status a()
        {
          return status;
        }
      };
    }
    
    @Override
    protected com.google.android.gms.common.api.m b(Status status)
    {
      return a(status);
    }
  }
}
