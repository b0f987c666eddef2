/*
 * CreateObject builds a new object for a numeric type code: 10 makes OPlayer, 11 makes OAuto, and
 * 20 to 27 each make one class of course object or item. Any other code returns null.
 */
package net.fennovex.o3race.Object;

import net.fennovex.game.GameObject;
import net.fennovex.game.GameObjectManager;

public class ObjectManager extends GameObjectManager {
    @Override
    public GameObject CreateObject(int num) {
        GameObject obj;
        switch(num){
            case 10: obj=new OPlayer();break;
            case 11: obj=new OAuto();break;
            case 20: obj=new ONamerow();break;
            case 21: obj=new OBollu();break;
            case 22: obj=new OMooon();break;
            case 23: obj=new OTooi();break;
            case 24: obj=new OEpaend();break;
            case 25: obj=new OSpeedup();break;
            case 26: obj=new OPowerup();break;
            case 27: obj=new OHohigas();break;
            default: obj=null;
        }
        return obj;
    }
}
