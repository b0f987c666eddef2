/*
 * Steers a computer player: input() casts rays from the current heading outward to both sides,
 * scores each, and eases vec toward the best one.
 */
package net.fennovex.o3race.Object;

import net.fennovex.game.T;
import net.fennovex.o3race.G;

public class OAuto extends OPlayer{

	public int HANTE_MAX = 150;
	public int VEC_CT = 5;
	public int ict = 0;
	
	@Override
	public void input(){
		//目的地 決め
		int a,b,c;
		int max = 0,max_v=0;
		int m,zx,zy;
		// Pulls vec slightly toward 64 each call, e.g. 100 becomes 3064/31 = 98.
		vec = (vec * 30 + 64) / 31;
		
		ict++;
		//ＢＯＴは物事を深く考えない
		a = c = vec;
		
		for(int d=0;d<=17;d++){
			//左側
			a &= 255;
			c &= 255;
			
			// Headings outside 2..126 are probed only while ict & 0x180 is zero, which is 128
			// calls in every 512.
			if( (a <= 126 && a >= 2) || (ict & 0x180) == 0){
				for(b=1;b<HANTE_MAX;b++){
					
					zx=x;zy=y;
					zx += T.arc_x[a] * b / 64;
					zy += T.arc_y[a] * b / 64;
					m = G.d[G.calcmappoint(zx, zy)];
					
					if(m >= 16)
						break;
					if((m <= G.lap - 49 && m >= -48) || (m <= G.lap - 33 && m >= -32)){
						// A matching cell scores HANTE_MAX+100-b, above any plain ray length, so
						// nearer matches win and the scan stops early; b=20 gives 230.
						b = HANTE_MAX + 100 - b;
						break;
					}
				}
				
				if(max < b){
					max_v = a;
					max = b;
				}
			}
			
			if( (c <= 126 && c >= 2) || (ict & 0x180) == 0){
				for(b=1;b<HANTE_MAX;b++){
					zx=x;zy=y;
					zx += T.arc_x[c] * b / 64;
					zy += T.arc_y[c] * b / 64;
					m = G.d[G.calcmappoint(zx, zy)];
					if(m >= 16)
						break;
					if((m <= G.lap - 49 && m >= -48) || (m <= G.lap - 33 && m >= -32)){
						b = HANTE_MAX + 100 - b;
						break;
					}
				}
				
				
				if(max < b){
					max_v = c;
					max = b;
				}
			}
			if(max > HANTE_MAX)
				break;
			a += VEC_CT;
			c -= VEC_CT;
		}
		
		// Moves vec a quarter of the way to the winning heading.
		vec = (vec * 3 + max_v) / 4;
	
	}

}
