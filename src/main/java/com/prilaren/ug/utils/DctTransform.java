/*
 * Computes the two-dimensional 8x8 discrete cosine transform of a block of samples and returns it
 * in a new array, leaving the input unchanged. It first transforms each row of a working copy in
 * place, then each column of that result. Each pass uses a butterfly: it forms sums and
 * differences of mirrored samples, so even outputs use only the sums and odd outputs only the
 * differences. The constants are the cosine weights of the standard 8-point transform.
 */
package com.prilaren.ug.utils;

public class DctTransform implements Transform {
    // Separable 8x8 DCT: transforms every row first, then every column
    public static double[][] dct8x8(double[][] f ) {
        double[][] F;

        double f00,f10,f20,f30,f40,f50,f60,f70;

        double g0,g1,g2,g3;

        // Only indices 0 to 7 of the input are read, so the input must be at least 8x8 or the copy
        // throws ArrayIndexOutOfBoundsException; any extra rows or columns are ignored.
        F = new double[8][8];

        int x,y;
        for(y=0; y<8; y++){
            for(x=0; x<8; x++){
                F[y][x] = f[y][x];
            }
        }

        for(y=0;y<=7;y++) {
            f00=F[y][0]+F[y][7];
            f10=F[y][1]+F[y][6];
            f20=F[y][2]+F[y][5];
            f30=F[y][3]+F[y][4];
            g0=f00+f30;
            g1=f10+f20;
            f40=F[y][0]-F[y][7];
            f50=F[y][1]-F[y][6];
            f60=F[y][2]-F[y][5];
            f70=F[y][3]-F[y][4];
            g2=f00-f30;
            g3=f10-f20;
            // The 0.5 factor, with 0.707106781 on the first output, gives orthonormal scaling. For
            // a block of all 1s, each row becomes 2.828 in column 0 and 0 elsewhere, and the
            // column pass then turns the first entry into 8.0 with every other coefficient 0.
            F[y][0] = 0.5*(0.707106781*(g0+g1));
            F[y][1] = 0.5*(0.980785280*f40+0.831469612*f50
                    +0.555570233*f60+0.195090322*f70);
            F[y][2] = 0.5*(0.923879532*g2+0.382683432*g3);
            F[y][3] = 0.5*(0.831469612*f40-0.195090322*f50
                    -0.980785280*f60-0.555570233*f70);
            F[y][4] = 0.5*((g0-g1)*0.707106781);
            F[y][5] = 0.5*(0.555570233*f40-0.980785280*f50
                    +0.195090322*f60+0.831469612*f70);
            F[y][6] = (g2*0.382683432-g3*0.923879532)*0.5;
            F[y][7] = 0.5*(0.195090322*f40-0.555570233*f50
                    +0.831469612*f60-0.980785280*f70);
        }

        // The column pass must run after every row is done, because it reads the row-transformed
        // values written above.
        for(x=0;x<=7;x++) {
            f00=F[0][x]+F[7][x];
            f10=F[1][x]+F[6][x];
            f20=F[2][x]+F[5][x];
            f30=F[3][x]+F[4][x];
            g0=f00+f30;
            g1=f10+f20;
            f40=F[0][x]-F[7][x];
            f50=F[1][x]-F[6][x];
            f60=F[2][x]-F[5][x];
            f70=F[3][x]-F[4][x];
            g2=f00-f30;
            g3=f10-f20;
            F[0][x] = 0.5*(0.707106781*(g0+g1));
            F[1][x] = 0.5*(0.980785280*f40+0.831469612*f50
                    +0.555570233*f60+0.195090322*f70);
            F[2][x] = 0.5*(0.923879532*g2+0.382683432*g3);
            F[3][x] = 0.5*(0.831469612*f40-0.195090322*f50
                    -0.980785280*f60-0.555570233*f70);
            F[4][x] = 0.5*((g0-g1)*0.707106781);
            F[5][x] = 0.5*(0.555570233*f40-0.980785280*f50
                    +0.195090322*f60+0.831469612*f70);
            F[6][x] = (g2*0.382683432-g3*0.923879532)*0.5;
            F[7][x] = 0.5*(0.195090322*f40-0.555570233*f50
                    +0.831469612*f60-0.980785280*f70);
        }

        return F;
    }
}
